// Stand-in for the YouTube player library's YouTubePlayerView: a plain player that shows nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener added with addYouTubePlayerListener gets onReady on the main looper; loadVideo(videoId, start) keeps the id in
 * the public field videoId and reports PLAYING, pause() reports PAUSED, both to the listeners' onStateChange on the main looper.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer {
    /** The video id of the last loadVideo call: what the player was asked to play. */
    public String videoId;

    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addYouTubePlayerListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
        main.post(() -> listener.onReady(this));
    }

    @Override
    public void loadVideo(String id, float startSeconds) {
        // startSeconds is ignored and PLAYING is reported at once, with no onCurrentSecond or
        // onVideoDuration calls. The library's player plays the video in a WebView and reports
        // state and progress as it actually plays.
        videoId = id;
        report(PlayerConstants.PlayerState.PLAYING);
    }

    @Override
    public void pause() {
        report(PlayerConstants.PlayerState.PAUSED);
    }

    private void report(PlayerConstants.PlayerState state) {
        main.post(() -> {
            for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onStateChange(this, state);
            }
        });
    }
}
