/*
 * Tests the two category-hiding screens. A hidden category is stored as a seriesptable entry made
 * of AppConfig.baseUrl plus its name, and hidden() reads those entries back. setUp signs in, which
 * sets baseUrl, and clears the series_preferences file. A checked row means the category is shown,
 * and select-all is ticked only when nothing is hidden.
 */
package com.daldelor.magictv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

import app.listeners.AppConfig;
import database.SeriesPreferencesDb;

/** Hiding and showing series categories in Settings ("seriesptable", AppConfig.baseUrl + name = hidden). */
@RunWith(RobolectricTestRunner.class)
public class SettingsHideCatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.signIn(app);
        app.getSharedPreferences("series_preferences", 0).edit().clear().commit();
    }

    private static CheckBox row(ListView list, int position) {
        // Builds a fresh row from the adapter instead of taking the on-screen child, so its
        // checked state is whatever the adapter derives at call time.
        return (CheckBox) list.getAdapter().getView(position, null, list);
    }

    private static void click(ListView list, int position) {
        // The position is passed both as the position and as the id that the click listener
        // receives.
        list.performItemClick(row(list, position), position, position);
    }

    private Vector<String> hidden() {
        return new SeriesPreferencesDb(app).getValues("seriesptable");
    }

    @Test
    public void categoryClickHidesAndShowsIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs queued main-looper work before the hide-categories button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.set_hidecat).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HideMobileCatActivity.class.getName(), intent.getComponent().getClassName());
        HideMobileCatActivity screen = Robolectric.buildActivity(HideMobileCatActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> screen.listView.getCount() == 3);
        assertEquals("Drama", row(screen.listView, 0).getText().toString());
        assertTrue(row(screen.listView, 0).isChecked());

        // The first click stores Drama's entry, unticks its row, and turns select-all off because
        // a row is now hidden. The second click removes the entry and ticks the row again.
        click(screen.listView, 0);
        assertTrue(hidden().contains(AppConfig.baseUrl + "Drama"));
        assertFalse(row(screen.listView, 0).isChecked());
        assertFalse(screen.selectAllCheckBox.isChecked());

        click(screen.listView, 0);
        assertTrue(hidden().isEmpty());
        assertTrue(row(screen.listView, 0).isChecked());
    }

    @Test
    public void selectAllShowsOrHidesEveryCategory() {
        // Crime is hidden before the screen opens, so row 1 starts unticked and select-all starts
        // off.
        new SeriesPreferencesDb(app).addEntry(AppConfig.baseUrl + "Crime", "seriesptable");
        HideCatActivity screen = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        TestSupport.waitUntil(() -> screen.listView.getCount() == 3);
        assertFalse(screen.selectAllCheckBox.isChecked());
        assertFalse(row(screen.listView, 1).isChecked());

        // Turning select-all on deletes every entry. Turning it off again stores one entry for
        // each of the three categories.
        screen.selectAllCheckBox.performClick();
        assertTrue(hidden().isEmpty());
        assertTrue(row(screen.listView, 1).isChecked());

        screen.selectAllCheckBox.performClick();
        assertEquals(3, hidden().size());
        assertFalse(row(screen.listView, 0).isChecked());
    }
}
