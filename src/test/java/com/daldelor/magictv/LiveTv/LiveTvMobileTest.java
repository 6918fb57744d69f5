/*
 * Drives the phone live TV screen through its panel-ordered categories, its fallback to the
 * server's list when the panel is refused, and the PIN gate on the adult category. It also covers
 * channel focus and clicks, full-screen zapping by buttons and D-pad, favourites kept across a
 * restart, search, and player retry and lifecycle. Each test opens the screen with `open`, which
 * waits for a player with a source. The shared `controller` then lets a test pause, resume or
 * destroy that same activity. Rows and played URLs are compared as plain strings.
 */
package com.daldelor.magictv.LiveTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.io.IOException;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.daldelor.magictv.R;
import com.daldelor.magictv.TestSupport;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.ChannelItem;
import database.SeriesPreferencesDb;
import models.CategoryItem;

/** Live TV on a phone (ExoMobileLiveTvActivity) against the stand-in server and player. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvMobileTest {
    /**
     * Every played URL is this prefix plus the channel id, e.g. 101 for the first channel.
     */
    private static final String URL = "http://iptv.example/demo/demo/";
    private Context context;
    /**
     * Set by `open`, so the lifecycle of the most recently opened screen can be driven afterwards.
     */
    private ActivityController<ExoMobileLiveTvActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context);
        // The PIN that the adult-category test accepts. Other values are rejected.
        AppConfig.pin = "1234";
        // `favoritesDb` is static, so it is nulled to make each screen read favourites from
        // storage instead of reusing a previous test's instance.
        ExoMobileLiveTvActivity.favoritesDb = null;
    }

    /**
     * Waits until playback has a source, then idles the main looper so that UI updates posted
     * while loading are applied before any assert.
     */
    private ExoMobileLiveTvActivity open() {
        controller = Robolectric.buildActivity(ExoMobileLiveTvActivity.class).setup();
        ExoMobileLiveTvActivity a = controller.get();
        TestSupport.waitUntil(() -> a.player != null && a.player.source != null);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String playing(ExoMobileLiveTvActivity a) {
        return a.player.source.uri.toString();
    }

    /**
     * Channel rows are shown by name and other rows through `String.valueOf`, so both the category
     * and the channel lists compare as string lists.
     */
    private static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof ChannelItem ? ((ChannelItem) item).name : String.valueOf(item));
        }
        return rows;
    }

    /**
     * Idling after the click runs the handlers it posted, so toasts and dialog changes are visible
     * to the next assert.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelOrderListsEnabledCategoriesAndPlaysFirstChannel() {
        ExoMobileLiveTvActivity a = open();
        // The favourites row always comes first, then the panel's enabled categories in panel
        // order. Kids is absent here but appears in the server fallback below.
        assertEquals(List.of("Favourite", "News", "Sports", "Adult"), rows(a.categoryList.getAdapter()));
        assertEquals(List.of("BBC News", "CNN International", "Al Jazeera English"), rows(a.channelList.getAdapter()));
        assertEquals(URL + "101", playing(a));
    }

    @Test
    public void panelFailureFallsBackToServerCategoriesAfterMoviesFilledAppState() throws IOException {
        // A movie category placed in `AppState.categories` shows that the fallback asks the server
        // for live categories instead of reusing what the movies screen left there.
        CategoryItem movies = new CategoryItem();
        movies.categoryId = "10";
        movies.categoryName = "Action";
        AppState.categories.clear();
        AppState.categories.add(movies);
        // `refusePanel` returns the previous selector, which is restored in `finally` so later
        // tests can reach the panel again.
        ProxySelector original = TestSupport.refusePanel();
        try {
            ExoMobileLiveTvActivity a = open();
            // False once the panel list could not be used and the server's categories are listed
            // instead.
            assertFalse(a.useNameList);
            assertEquals(List.of("Favourite", "News", "Sports", "Kids", "Adult"), rows(a.categoryList.getAdapter()));
            assertEquals(URL + "101", playing(a));
        } finally {
            ProxySelector.setDefault(original);
        }
    }

    @Test
    public void categoryClickListsItsChannelsAndAdultAsksThePin() {
        ExoMobileLiveTvActivity a = open();
        // Position 2 is Sports, because Favourite takes position 0.
        a.categoryList.performItemClick(null, 2, 2);
        assertEquals(List.of("Sky Sports", "Eurosport 1"), rows(a.channelList.getAdapter()));

        // Adult (position 3) shows no channels until the PIN is accepted. An empty entry and a
        // wrong one each give their own toast and keep the dialog open.
        a.categoryList.performItemClick(null, 3, 3);
        assertEquals(0, a.channelList.getCount());
        Dialog pin = ShadowDialog.getLatestDialog();
        click(pin, R.id.lock_ok_button);
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) pin.findViewById(R.id.lock_et)).setText("0000");
        click(pin, R.id.lock_ok_button);
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        ((EditText) pin.findViewById(R.id.lock_et)).setText("1234");
        click(pin, R.id.lock_ok_button);
        assertFalse(pin.isShowing());
        assertEquals(List.of("Night Lounge", "After Dark TV"), rows(a.channelList.getAdapter()));
    }

    @Test
    public void channelClickPlaysFocusShowsNameAndSecondClickGoesFullScreen() {
        ExoMobileLiveTvActivity a = open();
        // Renaming a channel to a fragment of the playing channel's name checks that the click is
        // not mistaken for the channel already playing. Stream 103 must still start.
        a.visibleChannels.get(2).name = "BBC"; // a part of the playing "BBC News"
        a.channelList.performItemClick(null, 2, 2);
        assertEquals(URL + "103", playing(a));
        // Focus only updates the channel name text and does not switch the stream.
        a.channelList.getOnItemSelectedListener().onItemSelected(a.channelList, null, 1, 1);
        assertEquals("CNN International", a.viewingChannelText.getText().toString());
        // A click on a channel that is not playing plays it. The idle lets that settle, so the
        // second click on the now-playing channel enters full screen instead.
        a.channelList.performItemClick(null, 1, 1);
        assertEquals(URL + "102", playing(a));
        assertFalse(a.fullScreen);
        shadowOf(Looper.getMainLooper()).idle();
        a.channelList.performItemClick(null, 1, 1);
        assertTrue(a.fullScreen);
        assertEquals(View.VISIBLE, a.channelInfoLayout.getVisibility());
    }

    @Test
    public void fullScreenZapsWithButtonsAndDpadAndBackLeaves() {
        ExoMobileLiveTvActivity a = open();
        // The first touch on the surface enters full screen, and the second shows the zap
        // controls.
        a.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(a.fullScreen);
        a.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, a.nextButton.getVisibility());
        a.nextButton.performClick();
        assertEquals(URL + "102", playing(a));
        // From 102, DPAD_UP moves on to 103. Previous then returns to 102, and DPAD_DOWN steps
        // back again to 101.
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(URL + "103", playing(a));
        a.prevButton.performClick();
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(URL + "101", playing(a));
        // Seven seconds lets the auto-hide timer remove both the controls and the channel info.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, a.nextButton.getVisibility());
        assertEquals(View.GONE, a.channelInfoLayout.getVisibility());
        // BACK in full screen only leaves full screen, and the activity keeps running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.fullScreen);
        assertFalse(a.isFinishing());
    }

    @Test
    public void longPressAddsFavouriteThatSurvivesRestartAndRemoves() {
        ExoMobileLiveTvActivity a = open();
        // Long-pressing position 1 and confirming adds that channel to favourites.
        a.channelList.getOnItemLongClickListener().onItemLongClick(a.channelList, null, 1, 1);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_okay);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // The HISTORY key of `SeriesPreferencesDb` holds entries made of the base URL followed by
        // a channel name, and the channel playing since open is among them.
        assertTrue(new SeriesPreferencesDb(context).getValues(ExoMobileLiveTvActivity.HISTORY).contains(AppConfig.baseUrl + "BBC News"));
        // Destroying the screen and nulling the static db makes the next `open` rebuild favourites
        // from storage, which proves they were saved.
        controller.pause().stop().destroy();
        ExoMobileLiveTvActivity.favoritesDb = null;

        a = open();
        a.categoryList.performItemClick(null, 0, 0);
        assertEquals(List.of("CNN International"), rows(a.channelList.getAdapter()));
        // Long-pressing inside Favourite removes the entry, and the list refreshes to empty at
        // once.
        a.channelList.getOnItemLongClickListener().onItemLongClick(a.channelList, null, 0, 0);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_okay);
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(a.channelList.getAdapter()).isEmpty());
    }

    @Test
    public void searchNeedsTextAndLeavesAdultChannelsOut() {
        ExoMobileLiveTvActivity a = open();
        a.findViewById(R.id.live_search_button).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.search_ok_button);
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());
        // MENU opens the same search dialog as the search button.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_et)).setText("NI");
        click(search, R.id.search_ok_button);
        assertEquals(List.of("Nickelodeon"), rows(a.channelList.getAdapter()));
    }

    @Test
    public void playerErrorRetriesAndResumeReplays() {
        ExoMobileLiveTvActivity a = open();
        Object before = a.player.source;
        // Passes an error to the player's `o` method. Three seconds later a new source has been
        // built for the same channel.
        a.player.o(new t1.h_2("stream lost"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotSame(before, a.player.source);
        assertEquals(URL + "101", playing(a));
        assertEquals(3, a.player.p());

        // Pausing releases the player and sets the field to null. Resuming builds a new one, which
        // plays the same channel again.
        controller.pause();
        assertNull(a.player);
        controller.resume();
        assertNotNull(a.player);
        assertEquals(URL + "101", playing(a));
    }
}
