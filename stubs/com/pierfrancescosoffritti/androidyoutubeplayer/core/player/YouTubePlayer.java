// Stand-in for the YouTube player library's YouTubePlayer: load a video id from a second, pause.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    /**
     * Only loadVideo and pause are declared here; the library's interface also has cueVideo, play,
     * seekTo and more.
     */
    void loadVideo(String videoId, float startSeconds);

    void pause();
}
