/*
 * Reacts to player events for XExoPlayerM3UActivity. A state of 3 hides the overlay. An error,
 * while player and currentUrl are set, shows the buffering view and then retries playback two
 * seconds later.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daldelor.magictv.XExoPlayerM3UActivity;

public final class XPlayerEventListener implements t1.f0_2.a_2 {
    public final XExoPlayerM3UActivity activity; public XPlayerEventListener(XExoPlayerM3UActivity a) { activity = a; }
    @Override public void h(boolean playWhenReady, int state) { if(state == 3) { if(activity.overlayView != null) activity.overlayView.setVisibility(View.GONE); } }
    @Override public void o(t1.h_2 error) {
        // The retry is only scheduled while the buffering view is hidden, so errors during a
        // pending retry add no new retry. The overlay hide is posted after 4000 ms either way.
        Log.d("XExoPlayerM3UActivity", "onPlayerError: called "); if(activity.player != null && activity.currentUrl != null) { if(activity.bufferingView.getVisibility() == View.GONE) { activity.bufferingView.setVisibility(View.VISIBLE); new Handler().postDelayed(() -> { activity.bufferingView.setVisibility(View.GONE); activity.retryPlayback(); }, 2000); } activity.handler.postDelayed(activity.hideOverlayRunnable, 4000); }
    }
    /**
     * The remaining callbacks are empty.
     */
    @Override public void z(int repeatMode) {} @Override public void k(boolean shuffleModeEnabled) {} @Override public void E(t1.l0 timeline, int reason) {} @Override public void t(r2.x_2 trackGroups, h3.i_2 trackSelections) {} @Override public void m(int reason) {} @Override public void d() {} @Override public void v(boolean isLoading) {} @Override public void r(t1.d0_2 playbackParameters) {}
}
