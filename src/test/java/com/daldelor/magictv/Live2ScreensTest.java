/*
 * Drives the channel screens with a signed-in session set up before every test. The screens
 * covered are a category screen listing and playing its streams, the adult screen with its result
 * counter and search dialog, and the programme guide of one channel. Three channel screens are
 * also checked to finish when their dialog is dismissed. Tests whose screens read the already
 * loaded live channels call `loadLive` first.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.TestSupport.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ChannelItem;

/** The channel screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class Live2ScreensTest {

    @Before
    public void signIn() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs `SplashActivity.loadLive` and blocks until its success callback fires. A failure is
     * rethrown as an `AssertionError`, so the test fails at the cause instead of waiting out the
     * timeout. The one-element array lets the lambda set a flag, because lambdas can only capture
     * effectively final locals.
     */
    static void loadLive() {
        boolean[] done = {false};
        SplashActivity.loadLive(RuntimeEnvironment.getApplication(), r -> done[0] = true, e -> { throw new AssertionError(e); });
        TestSupport.waitUntil(() -> done[0]);
    }

    /**
     * Keeps list order so that sort order can be asserted.
     */
    static List<String> names(List<ChannelItem> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelItem channel : channels) {
            names.add(channel.name);
        }
        return names;
    }

    @Test
    public void categoryStreamsListedSortedAndFirstPlayed() {
        ExoMobileChannelsActivity activity = Robolectric.buildActivity(ExoMobileChannelsActivity.class,
                new Intent().putExtra("category_id", "1")).setup().get();
        // The player is created after the streams arrive, so its source can only be read once it
        // exists.
        TestSupport.waitUntil(() -> activity.player != null);
        // The streams are sorted by name, and the first after sorting (id 103) is the one played,
        // not the first the server sent.
        assertEquals(List.of("Al Jazeera English", "BBC News", "CNN International"), names(activity.streams));
        assertEquals(3, activity.channelList.getAdapter().getCount());
        assertEquals("http://iptv.example/demo/demo/103", activity.player.source.uri.toString());
    }

    @Test
    public void adultStreamsFoundThenSearchedWithCounter() {
        // The adult screen reads the channels that `loadLive` stored, so loading must finish
        // before the screen is built.
        loadLive();
        AdultActivity activity = Robolectric.buildActivity(AdultActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.resultCount == 2);
        assertEquals(List.of("Night Lounge", "After Dark TV"), names(activity.searchResults));
        assertEquals("(1 / 2)", activity.positionText.getText().toString());

        // An empty query only shows a toast and leaves the dialog open. It is dismissed here so
        // the next search opens its own dialog.
        Dialog dialog = search(activity, "");
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // An upper-case query matches a mixed-case name from outside the two previous results, and
        // the counter restarts at "(1 / 1)".
        search(activity, "NEWS");
        assertEquals(List.of("BBC News"), names(activity.searchResults));
        assertEquals("(1 / 1)", activity.positionText.getText().toString());
    }

    @Test
    public void guideShowsTheProgrammesOfTheChannel() {
        ChannelItem channel = new ChannelItem();
        channel.itemId = "101";
        channel.name = "BBC News";
        // The guide takes the channel from the Intent extra "currentChannelObj" and fetches its
        // programmes asynchronously.
        Activity guide = Robolectric.buildActivity(TvGuideActivity.class,
                new Intent().putExtra("currentChannelObj", channel)).setup().get();
        ListView list = guide.findViewById(R.id.guide_list);
        // The list adapter is only set once the programmes have loaded.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals("BBC News", ((TextView) guide.findViewById(R.id.guide_channel)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        // Each row reads as start time followed by programme title.
        assertEquals("18:00 World News", list.getAdapter().getItem(0));
    }

    @Test
    public void dismissingTheChannelsDialogFinishesTheScreen() {
        loadLive();
        // The same dismissal check is run on three screen classes, and the class's simple name is
        // the assertion message so a failure names the screen.
        for (Class<? extends Activity> screen : List.of(ChannelsNewActivity3.class, ChannelsNewActivity5.class, ChannelsFormulerActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
            // Idling runs any work the dismissal posted to the main looper before `isFinishing` is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
