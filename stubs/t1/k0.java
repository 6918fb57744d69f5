// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated name t1.k0): a plain player that decodes and shows nothing.
package t1;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * H(source, ..) keeps the source in the public field {@code source} and reports state 2 (buffering) at once and 3
 * (ready) on the main looper through the listeners' h(playWhenReady, state); Q() stops (state 1), I() releases, p() is
 * the state; o(error) reports a playback error to the listeners (state 1), e.g. for a test.
 */
public class k0 {
    /** The media source of the last prepare: what the player was asked to play. */
    public r2.a_2 source;

    private final List<f0_2.a_2> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = 1;
    /** Counts prepares, stops and errors, so that a pending "ready" of an earlier prepare is dropped. */
    private int generation;

    k0() {}

    /** Setup call made right after creation; the stand-in has nothing to set up. */
    public void K() {}

    /** Video surface; nothing is drawn on it. */
    public void O(SurfaceView surfaceView) {}

    /** Video listener; nothing is decoded, so no video size is ever reported to it. */
    public void u(Object videoListener) {}

    /** Adds an event listener. */
    public void F(f0_2.a_2 listener) {
        listeners.add(listener);
    }

    /** Prepare: buffering now, ready on the main looper. */
    public void H(r2.a_2 mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        int prepared = ++generation;
        setState(2);
        // ExoPlayer reports ready only after loading media; here ready always follows on a later
        // main-looper turn, whatever the source, and nothing is loaded.
        main.post(() -> {
            if (prepared == generation) {
                setState(3);
            }
        });
    }

    /** Play when ready. */
    public void b(boolean play) {
        if (play != playWhenReady) {
            playWhenReady = play;
            // ExoPlayer reports a play-when-ready change in every state, idle too; this stub
            // reports none while idle (state 1).
            if (state != 1) {
                notifyState();
            }
        }
    }

    /** Playback state: 1 idle, 2 buffering, 3 ready. */
    public int p() {
        return state;
    }

    /** Stop. */
    public void Q() {
        generation++;
        setState(1);
    }

    /** Release: no more reports. */
    public void I() {
        generation++;
        state = 1;
        listeners.clear();
    }

    /** Reports a playback error to the listeners; the player goes idle. */
    public void o(h_2 error) {
        generation++;
        for (f0_2.a_2 listener : new ArrayList<>(listeners)) {
            listener.o(error);
        }
        setState(1);
    }

    private void setState(int newState) {
        if (newState != state) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        for (f0_2.a_2 listener : new ArrayList<>(listeners)) {
            listener.h(playWhenReady, state);
        }
    }
}
