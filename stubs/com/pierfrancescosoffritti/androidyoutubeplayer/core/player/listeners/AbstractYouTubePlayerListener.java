// Stand-in for the YouTube player library's AbstractYouTubePlayerListener: every callback a no-op.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * Unlike the library's class, this stub lacks onError and other no-op callbacks.
 */
public abstract class AbstractYouTubePlayerListener {
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {}

    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {}

    public void onReady(YouTubePlayer youTubePlayer) {}

    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {}
}
