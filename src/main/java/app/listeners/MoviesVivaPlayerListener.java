package app.listeners;

import android.util.Log;

import com.daldelor.magictv.MoviesVivaDramaDetailActivity;

public final class MoviesVivaPlayerListener extends b6.a_2 {
    public final MoviesVivaDramaDetailActivity activity; public final String videoId;
    public MoviesVivaPlayerListener(MoviesVivaDramaDetailActivity a, String v) { activity = a; videoId = v; }
    @Override public void k(a6.e_2 youTubePlayer, float second) { k7.s_2.t(youTubePlayer, "youTubePlayer"); }
    @Override public void l(a6.e_2 youTubePlayer, a6.d_2 state) {
        super.l(youTubePlayer, state);
        // States are matched by their string form. Only ENDED acts: it calls c again with videoId
        // and 0, then stores the player.
        String sStr = String.valueOf(state); Log.d("MoviesVivaDramaDetailAc", "onStateChange: " + sStr); if (sStr.equals("PLAYING")) {} else if (sStr.equals("PAUSED")) {} else if(sStr.equals("ENDED")) { Log.d("MoviesVivaDramaDetailAc", "onStateChange1: " + state); youTubePlayer.c(videoId, 0); activity.currentPlayer = youTubePlayer; }
    }
    /**
     * Both branches call c with videoId and 0 and store the player. Without autoPlay, the player
     * is then paused.
     */
    @Override public void q(a6.e_2 youTubePlayer) { if(activity.autoPlay) { Log.d("MoviesVivaDramaDetailAc", "onReady: in if"); youTubePlayer.c(videoId, 0); activity.currentPlayer = youTubePlayer; } else { Log.d("MoviesVivaDramaDetailAc", "onReady: in else"); youTubePlayer.c(videoId, 0); activity.currentPlayer = youTubePlayer; youTubePlayer.pause(); } }
    @Override public void s(a6.e_2 youTubePlayer, float duration) { k7.s_2.t(youTubePlayer, "youTubePlayer"); }
}
