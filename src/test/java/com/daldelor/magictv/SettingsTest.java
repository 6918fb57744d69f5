/*
 * Walks from HomeActivity into SettingActivity or AppListActivity, and checks that each setting is
 * written to its SharedPreferences file and honoured where it is used. fromHome signs in, builds
 * Home, clicks a tile and returns the intent Home started. openSettings builds SettingActivity
 * from that intent and returns the SettingsFragment in settings_container. The fields home,
 * settingsIntent and settings are set by these helpers and used later in the same test, for
 * example to hand Home the result when settings closes.
 */
package com.daldelor.magictv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.listeners.LiveTvStyleFragment;
import app.listeners.SettingsFragment;

/** Home → Settings (or Apps) and each choice's effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    private Intent settingsIntent;
    private SettingActivity settings;

    private Intent fromHome(int tile) {
        TestSupport.signIn(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private SettingsFragment openSettings() {
        settingsIntent = fromHome(R.id.settings_layout);
        assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        // Lets queued main-looper work run before the fragment is looked up in its container.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Activity.MODE_PRIVATE);
    }

    private static boolean shows(Drawable drawable, int resId) {
        // Two drawables loaded from one resource share a constant state, so this tells which
        // resource a background came from without comparing pixels. A null drawable never matches.
        return drawable != null && drawable.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
    }

    @Test
    public void wallpaperChosenInSettingsIsShownByHomeOnReturn() {
        SettingsFragment menu = openSettings();
        // back111 is the background before any choice is made.
        TestSupport.waitUntil(() -> shows(menu.backgroundView.getBackground(), R.drawable.back111));
        menu.backgroundView.findViewById(R.id.set_wallpaper).performClick();
        // Item 1 of the wallpaper list stores back119 under backgroundis.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("back119", prefs("backgroundPref").getString("backgroundis", null));
        TestSupport.waitUntil(() -> shows(menu.backgroundView.getBackground(), R.drawable.back119));
        settings.finish();
        // Hands Home the result of the closed settings screen as the system would. Home must then
        // show the newly stored wallpaper.
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        TestSupport.waitUntil(() -> shows(home.topLayout.getBackground(), R.drawable.back119));
    }

    @Test
    public void missingWallpaperFallsBackToTheSettingsColour() {
        // A stored name with no matching drawable leaves the fragment with a plain colour
        // background.
        prefs("backgroundPref").edit().putString("backgroundis", "nosuch").commit();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment menu = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
        TestSupport.waitUntil(() -> menu.backgroundView.getBackground() instanceof ColorDrawable);
        assertEquals(app.getColor(R.color.colorSettingBackground), ((ColorDrawable) menu.backgroundView.getBackground()).getColor());
    }

    @Test
    public void autobootChoiceIsHonouredAtBoot() {
        SettingsFragment menu = openSettings();
        menu.backgroundView.findViewById(R.id.set_autoboot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox yes = dialog.findViewById(R.id.choice_one);
        CheckBox no = dialog.findViewById(R.id.choice_two);
        // No is ticked by default, before any choice is stored.
        assertTrue(no.isChecked());
        yes.performClick();
        assertEquals("setyes", prefs("setautobootoption").getString("currentbootornot", null));
        assertFalse(no.isChecked());
        // With setyes stored, the boot broadcast must start Splash. The looper is idled so the
        // broadcast is delivered before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Ticking no unticks yes, so the two boxes behave as a pair, and the next boot starts
        // nothing.
        no.performClick();
        assertFalse(yes.isChecked());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void liveStyleChoiceIsStoredAndPicksTheTvPlayer() {
        SettingsFragment menu = openSettings();
        menu.backgroundView.findViewById(R.id.set_livestyle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The live style choice replaces the menu in the same container with a fragment, unlike
        // the dialogs the other choices open.
        LiveTvStyleFragment style = (LiveTvStyleFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        CheckBox smart = style.getView().findViewById(R.id.choice_one);
        CheckBox classic = style.getView().findViewById(R.id.choice_two);
        assertTrue(smart.isChecked());
        classic.performClick();
        assertEquals("tvclassicstyle", prefs("livetvPreferences").getString("tvlivestyle", null));
        assertTrue(classic.isChecked());
        assertFalse(smart.isChecked());
        // With the classic style stored, the TV player launcher forwards straight to
        // ExoGridTvPlayerActivity.
        Activity tv = Robolectric.buildActivity(com.daldelor.magictv.LiveTv.ATvBoxExoTvPlayerActivity.class).setup().get();
        assertEquals(ExoGridTvPlayerActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
        smart.performClick();
        assertEquals("tvsmartstyle", prefs("livetvPreferences").getString("tvlivestyle", null));
        assertTrue(smart.isChecked());
        assertFalse(classic.isChecked());
    }

    @Test
    public void vodStyleChoiceIsStored() {
        SettingsFragment menu = openSettings();
        menu.backgroundView.findViewById(R.id.set_vodstyle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox grid = dialog.findViewById(R.id.choice_one);
        // Grid is the default choice. Ticking the second box stores liststyle and unticks grid.
        assertTrue(grid.isChecked());
        ((CheckBox) dialog.findViewById(R.id.choice_two)).performClick();
        assertEquals("liststyle", prefs("vodPreferences").getString("vodstyle", null));
        assertFalse(grid.isChecked());
    }

    @Test
    public void appsListShowsAnInstalledAppAndAClickStartsIt() throws Exception {
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers a launcher activity under a test package so the app list has one known entry.
        packages.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(player, filter);

        Intent intent = fromHome(R.id.apps_layout);
        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        // The list's order comes from the package manager, so the entry's position is found by
        // class name rather than assumed.
        int position = -1;
        for (int i = 0; i < apps.apps.size(); i++) {
            if (apps.apps.get(i).activityInfo.name.equals(player.getClassName())) {
                position = i;
            }
        }
        GridView grid = apps.findViewById(R.id.app_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertEquals(player, shadowOf(apps).getNextStartedActivity().getComponent());
    }
}
