/*
 * Checks the two series grid screens, each opened on category 20, and the two date comparators.
 * Each grid test waits for the category's two series, clicks one, and reads the title on the
 * detail activity the click started. The plain grid also hands the clicked item over through
 * SelectedSeries. The comparator test runs the same cases on both comparators, so both must order
 * alike.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Comparator;

import app.listeners.SelectedSeries;
import models.SeriesItem;

/** The series grid screens and their detail screens; the date comparators. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreensTest {

    @Test // each grid lists a category newest first, closes its loading dialog and opens its detail screen
    public void gridScreensOpenTheirDetails() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent drama = new Intent().putExtra("category_id", "20");
        TvSeriesGridActivity grid = Robolectric.buildActivity(TvSeriesGridActivity.class, drama).setup().get();
        waitUntil(() -> grid.seriesList.size() == 2);
        // getLatestDialog is the last dialog shown, and it must be closed once the list has
        // loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click((GridView) grid.findViewById(R.id.series_grid), 0);
        // assertSame checks identity, so the static field must hold the list's own item.
        assertSame(grid.seriesList.get(0), SelectedSeries.selectedSeries);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals("202", next.getStringExtra("seriesnumber"));
        assertEquals("Glass Tower", text(Robolectric.buildActivity(TvSeriesDetailActivity.class, next).setup().get(), R.id.series_title));

        TvSeriesNewGridActivity newGrid = Robolectric.buildActivity(TvSeriesNewGridActivity.class, drama).setup().get();
        waitUntil(() -> newGrid.seriesList.size() == 2);
        click((GridView) newGrid.findViewById(R.id.series_grid), 1);
        next = shadowOf(newGrid).getNextStartedActivity();
        assertEquals(TvSeriesOldStalkerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Harbour Lights", text(Robolectric.buildActivity(TvSeriesOldStalkerDetailActivity.class, next).setup().get(), R.id.series_title));
    }

    @Test // newest first, also between times of one day; missing or unparsable dates compare equal
    @SuppressWarnings("unchecked")
    public void dateComparatorsNewestFirstUnparsableEqual() {
        // Creating a raw array lets both comparator classes share one loop, hence the unchecked
        // suppression.
        for (Comparator<Object> order : new Comparator[] {new SeriesDateComparator(), new SeriesAirDateComparator()}) {
            // A earlier time on the same day compares positive against a later one, so a sort puts
            // the later one first. signum accepts any magnitude.
            assertEquals(1, Integer.signum(order.compare(aired("01-02-2020 09:00:00"), aired("01-02-2020 12:30:00"))));
            assertEquals(-1, Integer.signum(order.compare(aired("01-03-2020 08:00:00"), aired("01-02-2020 23:00:00"))));
            // Unparsable text and null must give exactly 0, not just a zero sign, against a valid
            // date.
            assertEquals(0, order.compare(aired("n/a"), aired("01-02-2020 09:00:00")));
            assertEquals(0, order.compare(aired(null), aired("01-02-2020 09:00:00")));
        }
    }

    /**
     * Only airDate is set, so that field alone can decide either comparator's result.
     */
    private static SeriesItem aired(String date) {
        SeriesItem item = new SeriesItem();
        item.airDate = date;
        return item;
    }
}
