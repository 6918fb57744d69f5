/*
 * Drives the YouTube player on MoviesVivaDramaDetailActivity for one video id. On ready it loads
 * the video and records the player on the activity. When playback ends it reloads the same video
 * from second 0, so it plays again. The activity's autoPlay flag decides only whether the first
 * load is paused.
 */
package app.listeners;

import android.util.Log;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import kotlin.jvm.internal.Intrinsics;

import com.daldelor.magictv.MoviesVivaDramaDetailActivity;

public final class MoviesVivaPlayerListener extends AbstractYouTubePlayerListener {
    /**
     * videoId is fixed per listener, so every load goes to the same video.
     */
    public final MoviesVivaDramaDetailActivity activity; public final String videoId;
    public MoviesVivaPlayerListener(MoviesVivaDramaDetailActivity a, String v) { activity = a; videoId = v; }
    /**
     * Only checks that the player argument is non-null; the Intrinsics check throws otherwise.
     */
    @Override public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) { Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer"); }
    @Override public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        // The base listener's handling runs before the state is inspected.
        super.onStateChange(youTubePlayer, state);
        // States are matched by their string form. Only ENDED acts: it calls loadVideo again with videoId
        // and 0, then stores the player.
        String sStr = String.valueOf(state); Log.d("MoviesVivaDramaDetailAc", "onStateChange: " + sStr); if (sStr.equals("PLAYING")) {} else if (sStr.equals("PAUSED")) {} else if(sStr.equals("ENDED")) { Log.d("MoviesVivaDramaDetailAc", "onStateChange1: " + state); youTubePlayer.loadVideo(videoId, 0); activity.currentPlayer = youTubePlayer; }
    }
    /**
     * Both branches call loadVideo with videoId and 0 and store the player. Without autoPlay, the player
     * is then paused.
     */
    @Override public void onReady(YouTubePlayer youTubePlayer) { if(activity.autoPlay) { Log.d("MoviesVivaDramaDetailAc", "onReady: in if"); youTubePlayer.loadVideo(videoId, 0); activity.currentPlayer = youTubePlayer; } else { Log.d("MoviesVivaDramaDetailAc", "onReady: in else"); youTubePlayer.loadVideo(videoId, 0); activity.currentPlayer = youTubePlayer; youTubePlayer.pause(); } }
    /**
     * Like onCurrentSecond, this does nothing but the non-null check on the player.
     */
    @Override public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) { Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer"); }
}
