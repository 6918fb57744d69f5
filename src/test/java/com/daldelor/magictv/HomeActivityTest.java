/*
 * Robolectric tests of the home screen. Each test signs in through TestSupport.signIn, which
 * returns the StubServer the screen's requests reach, then starts HomeActivity. The tests drive
 * the screen by clicks, broadcasts, callbacks and direct listener calls, and check views,
 * AppConfig, started intents, toasts and permission requests. Server answers arrive
 * asynchronously, so those checks use TestSupport.waitUntil; posted or delayed main-thread work is
 * run by idle, which advances the main looper's clock. Static state such as AppConfig and the
 * default time zone outlives a test, so it is reset in setUp or restored in finally.
 */
package com.daldelor.magictv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldelor.magictv.LiveTv.ATvBoxExoTvPlayerActivity;
import com.daldelor.magictv.LiveTv.ExoMobileLiveTvActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import app.listeners.AppConfig;
import app.listeners.HomeResponseListener;
import app.listeners.TimezoneResponseListener;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.signIn(app);
        // AppConfig is static and keeps values from earlier tests, so clearing the location means
        // weather checks see only what this test's run sets.
        AppConfig.latitude = null;
        AppConfig.longitude = null;
    }

    private static HomeActivity start() {
        // setup runs create, start and resume and makes the activity visible, so the layout choice
        // and first-run work are done when it returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Runs main-looper tasks that fall due within ms, including delayed posts and queued
        // broadcasts; idle(0) runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void opens(Activity home, View tile, Class<?> screen) {
        tile.performClick();
        // getNextStartedActivity consumes the intent, so consecutive opens calls each see only the
        // screen their own click started.
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable d) {
        // The drawable's source resource id, compared with R.drawable values.
        return shadowOf(d).getCreatedFromResId();
    }

    private ConnectivityManager cm() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void connect(int type) {
        // Makes the shadow ConnectivityManager report a connected network of the given type, which
        // the screen reads at start and on connectivity broadcasts.
        shadowOf(cm()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test // phone layout, the tiles open the phone screens
    public void phoneLayoutTilesOpenTheirScreens() {
        HomeActivity home = start();
        // The tag of the top layout tells which of the phone, tablet or TV layouts was inflated.
        assertEquals("phone", home.topLayout.getTag());
        opens(home, home.tvLayout, ExoMobileLiveTvActivity.class);
        opens(home, home.moviesLayout, MoviesMobileActivity.class);
        opens(home, home.seriesLayout, TvSeriesMobileActivity.class);
        opens(home, home.appsLayout, AppListActivity.class);
        opens(home, home.settingsLayout, SettingActivity.class);
    }

    @Test // tablet layout and screens
    @Config(qualifiers = "sw600dp")
    public void tabletLayoutOpensTabletScreens() {
        // sw600dp selects the tablet resources, and the tiles then start the tablet variants of
        // the screens.
        HomeActivity home = start();
        assertEquals("tablet", home.topLayout.getTag());
        opens(home, home.tvLayout, ATvBoxExoTvPlayerActivity.class);
        opens(home, home.moviesLayout, MoviesOneActivity.class);
        opens(home, home.seriesLayout, TvSeriesOneActivity.class);
    }

    @Test // TV: television UI mode at xhdpi
    @Config(qualifiers = "xhdpi")
    public void tvLayoutOnTelevision() {
        // The UI mode is set before start so that the layout chosen during creation sees it.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals("tv", start().topLayout.getTag());
    }

    @Test // Live TV offline: a toast, no screen
    public void liveTvOfflineShowsToast() {
        HomeActivity home = start();
        // The network is switched off after start, so the check must run when the tile is clicked,
        // not only at creation.
        shadowOf(cm()).setDefaultNetworkActive(false);
        home.tvLayout.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Make Sure That You Are Connected To Network. Then Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test // the focused tile is enlarged
    public void focusedTileIsEnlarged() {
        HomeActivity home = start();
        View[] tiles = {home.tvLayout, home.moviesLayout, home.seriesLayout, home.appsLayout, home.settingsLayout};
        for (View tile : tiles) {
            tile.getOnFocusChangeListener().onFocusChange(tile, true);
            // Focus gain is checked on scaleX and focus loss on scaleY; the 0.001f tolerance
            // allows for float rounding of 1.1.
            assertEquals(1.1f, tile.getScaleX(), 0.001f);
            tile.getOnFocusChangeListener().onFocusChange(tile, false);
            assertEquals(1f, tile.getScaleY(), 0.001f);
        }
    }

    @Test // defaults written once, PIN into AppConfig.pin; 12-hour clock, date, MAC, login PIN shown
    public void firstRunDefaultsPinMacAndDate() {
        // Written before start so that the screen reads the login PIN during creation.
        prefs("loginprefs").edit().putString("loginviapin", "4321").commit();
        HomeActivity home = start();
        // The first run writes home_pref_99993 as "good". With no portalpass saved, AppConfig.pin
        // takes the value the test expects.
        assertEquals("good", prefs("home_prefs").getString("home_pref_99993", ""));
        assertEquals("7879", AppConfig.pin);
        assertEquals("4321", home.pinView.getText().toString());
        // Six lowercase hex pairs joined by colons.
        assertTrue(home.macIdView.getText().toString().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        // Compared with today's date formatted the same way in the default zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), home.dateView.getText().toString());
        // Hours 01 to 12 followed by AM or PM, which is a 12-hour clock.
        assertTrue(home.timeView.getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d (AM|PM)"));

        prefs("Preferences").edit().putString("portalpass", "1234").commit();
        // A second start reads the preferences again, and the saved portalpass now replaces the
        // default in the static AppConfig.pin.
        start();
        assertEquals("1234", AppConfig.pin);
    }

    @Test // network icon at start and on connectivity broadcasts
    public void networkIconFollowsConnectivity() {
        connect(ConnectivityManager.TYPE_ETHERNET);
        HomeActivity home = start();
        // At start the icon follows the Ethernet network that was set before creation.
        assertEquals(R.drawable.ethernet_net, resId(home.connectionIcon.getDrawable()));
        connect(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle(0) lets the broadcast reach the screen's receiver on the main looper before the
        // icon is read.
        idle(0);
        assertEquals(R.drawable.wifi_net, resId(home.connectionIcon.getDrawable()));
        // No active network at all gives the no-network icon.
        shadowOf(cm()).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals(R.drawable.nonetwork, resId(home.connectionIcon.getDrawable()));
    }

    @Test // contact details shown; a newer version asks for storage (4123) to download it
    public void networkCheckShowsContactsAndOffersNewerVersion() {
        HomeActivity home = start();
        // The 1500 ms idle lets the screen's delayed network check start; waitUntil then polls
        // until both the update URL and the contact views are filled.
        idle(1500);
        TestSupport.waitUntil(() -> home.apkUrl.length() > 0 && text(home, R.id.phone_con).length() > 0);
        assertEquals("Magic TV support, 9:00-18:00 Mon-Fri", text(home, R.id.scrollText));
        assertEquals("support@magictv.example", text(home, R.id.email_con));
        assertEquals("+44 20 7946 0000", text(home, R.id.phone_con));
        assertEquals("http://downloads.example/apkfiles/magictv-1.2.0.apk", home.apkUrl);
        // A newer version with storage not yet granted asks for permission with request code 4123
        // instead of downloading.
        assertEquals(4123, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test // rules: no newer version → nothing; a failed download → toast
    public void versionCheckBranches() {
        HomeActivity home = start();
        // The listener is called directly with a server-style answer. update false leaves apkUrl
        // empty, asks for no permission and creates no downloadTask.
        new VersionResponseListener(home).onResponse("{\"version_name\":\"1.0\",\"update\":false,\"apk_url\":\"http://downloads.example/a.apk\"}");
        assertEquals("", home.apkUrl);
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(home.downloadTask);

        // With storage already granted, the download starts at once; the download of this URL
        // fails, so the failure toast appears.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new VersionResponseListener(home).onResponse("{\"version_name\":\"9\",\"update\":true,\"apk_url\":\"http://downloads.example/gone\"}");
        TestSupport.waitUntil(() -> "Sorry, Application cannot be downloaded at the moment !!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // network check → IP → geo-IP location → weather views (London in the stand-in data)
    public void weatherOfTheIpLocation() {
        HomeActivity home = start();
        idle(1500);
        // Waits until the city view has text before checking all of the weather views.
        TestSupport.waitUntil(() -> home.cityView.getText().length() > 0);
        // Latitude is kept as text in the static AppConfig.
        assertEquals("51.5072", AppConfig.latitude);
        assertEquals("London, GB", home.cityView.getText().toString());
        // Temperatures are shown with a degree sign, and the condition gets a "Feels Like" prefix.
        assertEquals("9°", home.minTempView.getText().toString());
        assertEquals("13°", home.maxTempView.getText().toString());
        assertEquals("Feels Like Clouds", home.weatherConditionView.getText().toString());
        assertEquals(R.drawable.a04d, resId(home.weatherIcon.getDrawable()));
    }

    @Test // rule: a failed request or an answer without weather leaves the views
    public void weatherWithoutDataLeavesViews() {
        HomeActivity home = start();
        home.cityView.setText("before");
        // The task is never executed: onPostExecute is called by hand with the listener set
        // directly, so no request is made.
        WeatherFetchTask task = new WeatherFetchTask();
        task.listener = home;
        // null stands for a failed request, and the second answer has no weather fields; neither
        // call touches cityView.
        task.onPostExecute(null);
        task.onPostExecute("{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
        assertEquals("before", home.cityView.getText().toString());
    }

    @Test // the time zone answer sets the clock's zone
    public void timezoneAnswerSetsClockZone() throws Exception {
        // The default zone is process-wide, so it is saved here and restored in finally to keep
        // other tests' clocks unchanged.
        TimeZone before = TimeZone.getDefault();
        try {
            // A status of OK with a timeZoneId makes the listener set that zone as the default.
            new TimezoneResponseListener(start()).onResponse(new JSONObject().put("status", "OK").put("timeZoneId", "Asia/Tokyo"));
            assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test // the remote "back" image becomes the background
    public void remoteBackgroundIsShown() {
        HomeActivity home = start();
        idle(0);
        // Kept to detect the change: the test waits until the background is a different drawable
        // object, then checks that the image was fetched from the server.
        Drawable wallpaper = home.topLayout.getBackground();
        new HomeResponseListener(home).onResponse("{\"back\":\"http://images.example/back.png\"}");
        TestSupport.waitUntil(() -> home.topLayout.getBackground() != wallpaper);
        assertTrue(server.hits("/back.png") > 0);
    }

    @Test // wallpaper from backgroundPref at start; colour when it fails (the choice in Settings: SettingsTest)
    public void wallpaperFromPreference() {
        HomeActivity home = start();
        // idle(0) lets the posted wallpaper load run; with no backgroundPref saved, the default
        // drawable is used.
        idle(0);
        assertEquals(R.drawable.back111, resId(home.topLayout.getBackground()));
        prefs("backgroundPref").edit().putString("backgroundis", "nothing").commit();
        // "nothing" names no wallpaper, and the result with code 7777 makes the screen reload it
        // and fall back to the settings background colour.
        home.onActivityResult(7777, Activity.RESULT_OK, null);
        idle(0);
        assertEquals(app.getColor(R.color.colorSettingBackground), ((ColorDrawable) home.topLayout.getBackground()).getColor());
    }

    @Test // speed test: permission 4212, download with progress, unknown-apps settings (79) until allowed, install
    public void speedTestDownloadsAndInstalls() {
        HomeActivity home = start();
        // After 1000 ms the speed test tile is visible.
        idle(1000);
        assertEquals(View.VISIBLE, home.speedtestLayout.getVisibility());
        home.speedtestLayout.performClick();
        assertEquals(4212, shadowOf(home).getLastRequestedPermission().requestCode);
        // Cleared so that the later wait only sees activities started after the grant.
        shadowOf(home).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is also passed to the callback by hand, and this starts the download.
        home.onRequestPermissionsResult(4212, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits until something is started for result, which must carry code 79.
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals(79, shadowOf(home).getNextStartedActivityForResult().requestCode);
        idle(0);
        // After idle(0) the progress dialog shows 100, a finished download.
        assertEquals(100, home.downloadTask.progressDialog.getProgress());

        // Cancelled while installs are still disallowed, so nothing new is started for result.
        home.onActivityResult(79, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).peekNextStartedActivityForResult());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the package manager allows installs, RESULT_OK starts an install intent typed as an
        // APK.
        home.onActivityResult(79, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());
    }

    @Test // back twice within 3 s exits
    public void backTwiceWithinThreeSecondsExits() {
        HomeActivity home = start();
        home.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        // A 3000 ms gap ends the window, so the next press only toasts again. The press after it,
        // with no time passed, finishes the activity.
        idle(3000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test // SCREEN_ON restarts Home on a new task
    public void screenOnRestartsHome() {
        HomeActivity home = start();
        // idle(0) delivers the broadcast. The restart intent must carry FLAG_ACTIVITY_CLEAR_TASK,
        // which is checked by bitmask.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
