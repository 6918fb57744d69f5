/*
 * Drives the long-press dialog of three TV player screens against the data the signed-in server
 * returns. press long-clicks a channel row and taps one dialog button, and showRow opens a
 * category row. The tests then check toasts, counters, lists and started intents. Favourites
 * outlive a screen instance within a test, so a second grid instance sees what the first added,
 * and category row 0 lists them.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.Live2ScreensTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.listeners.AppState;
import app.listeners.ChannelItem;
import app.listeners.SelectedSeries;

/** The long-press dialogs of the TV players (favourites, guide) against the live data of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class Live2FavouritesTest {

    @Before
    public void signIn() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /** The screen once it has loaded the live data and shows its first category. */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Polls because the data arrives asynchronously; a non-null adapter on cat_list marks it
        // loaded.
        TestSupport.waitUntil(() -> ((ListView) activity.findViewById(R.id.cat_list)).getAdapter() != null);
        return activity;
    }

    private static Dialog press(Activity activity, int position, int button) {
        ListView list = activity.findViewById(R.id.chan_list);
        // Calls the listener directly, with null for the row view and the position passed as the
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // The returned dialog lets callers check whether a button closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /**
     * Clicks the given category row; in these tests row 0 lists the favourites.
     */
    private static void showRow(Activity activity, int row) {
        ((ListView) activity.findViewById(R.id.cat_list)).performItemClick(null, row, row);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertGuideOpened(Activity activity, String channel) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 7 and the channel object passed as currentChannelObj are what the guide
        // screen receives.
        assertEquals(7, started.requestCode);
        assertEquals(TvGuideActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(channel, ((ChannelItem) started.intent.getSerializableExtra("currentChannelObj")).name);
    }

    @Test
    public void gridAddsOnceOpensGuideAndRemovesInFavouritesMode() {
        // Clearing the shared categories makes the player request the live data itself.
        AppState.categories.clear(); // as after Movies or Series: the player loads the live data again
        ExoGridTvPlayerActivity grid = open(ExoGridTvPlayerActivity.class);
        // The first category has three channels, shown as (1/3).
        assertEquals("(1/3)", grid.channelCountText.getText().toString());
        // A successful add closes the dialog.
        assertFalse(press(grid, 0, R.id.dialog_favourite).isShowing());
        assertEquals("Added To Favorites.", toast());
        press(grid, 0, R.id.dialog_favourite);
        assertEquals("Already In Favorites.", toast());
        press(grid, 1, R.id.dialog_guide);
        assertGuideOpened(grid, "CNN International");

        // A fresh instance still has the favourite, so favourites are stored outside the activity.
        ExoGridTvPlayerActivity again = open(ExoGridTvPlayerActivity.class);
        showRow(again, 0);
        assertEquals(List.of("BBC News"), names(again.channelList));
        assertEquals("(1/1)", again.channelCountText.getText().toString());
        press(again, 0, R.id.dialog_favourite);
        assertEquals("Removed From Favorites.", toast());
        assertTrue(again.channelList.isEmpty());
        // After the removal, the counter's second number drops to 0.
        assertEquals("(1/0)", again.channelCountText.getText().toString());
    }

    @Test
    public void smartTogglesAndRefreshesTheFavourites() {
        ExoSmartTvPlayerActivity smart = open(ExoSmartTvPlayerActivity.class);
        // Three presses on one channel add it, remove it and add it again, leaving one favourite.
        press(smart, 2, R.id.dialog_favourite);
        assertEquals("Added To Favorites.", toast());
        press(smart, 2, R.id.dialog_favourite);
        assertEquals("Removed From Favorites.", toast());
        press(smart, 2, R.id.dialog_favourite);
        showRow(smart, 0);
        assertEquals(List.of("Al Jazeera English"), names(smart.channelList));
        press(smart, 0, R.id.dialog_favourite);
        assertEquals("Removed From Favorites.", toast());
        // Removing from the favourites row also refreshes the adapter to empty.
        assertEquals(0, smart.channelListView.getAdapter().getCount());
    }

    @Test
    public void xPlayerTogglesRemovesWithCounterAndLoadsOneQueuedGuide() {
        XExoPlayerActivity player = open(XExoPlayerActivity.class);
        // Opening the screen queues three guide requests.
        assertEquals(3, SelectedSeries.epgQueue.size());
        press(player, 1, R.id.dialog_guide);
        assertGuideOpened(player, "CNN International");
        press(player, 1, R.id.dialog_favourite);
        assertEquals("Added To Favorites.", toast());
        press(player, 1, R.id.dialog_favourite);
        assertEquals("Removed From Favorites.", toast());
        press(player, 1, R.id.dialog_favourite);
        // Channels 1 and 2 end up in the favourites, which gives the (1/2) counter below.
        press(player, 2, R.id.dialog_favourite);

        showRow(player, 0);
        assertEquals("(1/2)", player.counterView.getText().toString());
        press(player, 0, R.id.dialog_favourite);
        assertEquals(List.of("Al Jazeera English"), names(player.favoriteChannels));
        assertEquals("(1/1)", player.counterView.getText().toString());
        // Waits for the one queued guide answer to be shown as channel name, start time and title;
        // the queue then holds one fewer.
        TestSupport.waitUntil(() -> player.epgView.getText().length() > 0);
        assertEquals("BBC News: 18:00 World News", player.epgView.getText().toString());
        assertEquals(2, SelectedSeries.epgQueue.size());
    }

    @Test
    public void lockedChannelIsRefusedAndTheDialogStays() {
        for (Class<? extends Activity> screen : List.of(ExoGridTvPlayerActivity.class, ExoSmartTvPlayerActivity.class, XExoPlayerActivity.class)) {
            Activity activity = open(screen);
            ChannelItem channel = (ChannelItem) ((ListView) activity.findViewById(R.id.chan_list)).getAdapter().getItem(0);
            // Locking the adapter's first item makes the favourite button refuse it and leave the
            // dialog open.
            channel.locked = true;
            assertTrue(press(activity, 0, R.id.dialog_favourite).isShowing());
            // Unlocked again before the loop moves to the next screen, in case that screen gets
            // the same item.
            channel.locked = false;
            assertEquals("Cannot add lock channel to favorites.", toast());
        }
    }
}
