// Stand-in for the YouTube player library's YouTubePlayerView: a plain player that shows nothing.
package a6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener added with addYouTubePlayerListener gets q (ready) on the main looper; c(videoId, start) keeps the id in
 * the public field videoId and reports PLAYING, pause() reports PAUSED, both to the listeners' l on the main looper.
 */
public class YouTubePlayerView extends FrameLayout implements e_2 {
    /** The video id of the last c(..) call: what the player was asked to play. */
    public String videoId;

    private final List<b6.a_2> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addYouTubePlayerListener(b6.a_2 listener) {
        listeners.add(listener);
        main.post(() -> listener.q(this));
    }

    @Override
    public void c(String id, float startSeconds) {
        videoId = id;
        report(d_2.PLAYING);
    }

    @Override
    public void pause() {
        report(d_2.PAUSED);
    }

    private void report(d_2 state) {
        main.post(() -> {
            for (b6.a_2 listener : new ArrayList<>(listeners)) {
                listener.l(this, state);
            }
        });
    }
}
