/*
 * Opens the M3U player screen for category "2" after signing in and checks the first stream it
 * plays, the name written into the overlay and that the overlay hides once `player.p()` returns 3.
 * It then passes an error to `player.o` and advances the main looper to check the buffering view's
 * show-then-hide cycle. It also checks that a new source is built for the retry and that the
 * overlay hides again afterwards.
 */
package com.daldelor.magictv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** M3uRequest posts the screen's params; XPlayerEventListener hides the overlay when ready and retries after an error. */
@RunWith(RobolectricTestRunner.class)
public class Live2M3uTest {

    @Test
    public void playsFirstStreamHidesOverlayAndRetriesAfterError() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        XExoPlayerM3UActivity activity = Robolectric.buildActivity(XExoPlayerM3UActivity.class,
                new Intent().putExtra("category_id", "2")).setup().get();
        // Playback is started off the test thread, so the asserts below only hold once `p()` has
        // reached 3.
        TestSupport.waitUntil(() -> activity.player.p() == 3);
        assertEquals("http://iptv.example/demo/demo/111", activity.player.source.uri.toString());
        assertEquals("Sky Sports", ((TextView) activity.overlayView).getText().toString());
        assertEquals(View.GONE, activity.overlayView.getVisibility());

        // Keeping the failing source lets the test prove that the retry builds a new source object
        // rather than reusing this one.
        Object failed = activity.player.source;
        activity.player.o(new t1.h_2("stream lost"));
        assertEquals(View.VISIBLE, activity.bufferingView.getVisibility());
        // Advancing the paused main looper by two seconds runs the delayed callbacks posted after
        // the error, which hide the buffering view and restart the stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.bufferingView.getVisibility());
        assertNotSame(failed, activity.player.source);
        assertEquals(3, activity.player.p());
        // Showing the overlay by hand after the retry checks that a fresh hide is scheduled, not
        // only the one from the first start.
        activity.overlayView.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.overlayView.getVisibility());
    }
}
