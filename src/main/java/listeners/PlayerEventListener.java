/*
 * Logs each error passed to o and reschedules the activity's retryPlayRunnable on its mainHandler
 * to run 2000 ms later.
 */
package listeners;

import android.util.Log;

import com.daldelor.magictv.LiveTv.ExoMobileLiveTvActivity;

/** Live TV player events: after a playback error the current channel is played again. */
public class PlayerEventListener implements t1.f0_2.a_2 {
    public final ExoMobileLiveTvActivity activity;

    public PlayerEventListener(ExoMobileLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void o(t1.h_2 error) {
        Log.d("ExoMobileChannelsAct", "onPlayerError: " + error);
        // Cancelling the pending run first means errors arriving close together leave one retry,
        // timed from the latest.
        activity.mainHandler.removeCallbacks(activity.retryPlayRunnable);
        activity.mainHandler.postDelayed(activity.retryPlayRunnable, 2000);
    }
}
