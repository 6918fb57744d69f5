// Stand-in for the YouTube player library's PlayerConstants: the player's states.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    private PlayerConstants() {}

    public enum PlayerState {
        /**
         * Only three states here; the library's enum also has UNKNOWN, UNSTARTED, BUFFERING and
         * VIDEO_CUED.
         */
        PLAYING, PAUSED, ENDED
    }
}
