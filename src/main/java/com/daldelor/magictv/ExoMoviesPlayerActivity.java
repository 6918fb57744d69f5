/*
 * Plays one movie or episode full screen. onCreate keeps the screen on, hides the system UI
 * through HomeActivity, shows the name, and starts playback through ExoMobileChannelsActivity.play
 * with no existing player, so a fresh one is created.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

/** Full-screen player of a movie or an episode: plays the "url" extra and shows "name". BACK ends it. */
public class ExoMoviesPlayerActivity extends AppCompatActivity {
    public t1.k0 player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_movies_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HomeActivity.hideSystemUi(this);
        ((TextView) findViewById(R.id.player_name)).setText(getIntent().getStringExtra("name"));
        player = ExoMobileChannelsActivity.play(this, null, (SurfaceView) findViewById(R.id.player_surface), getIntent().getStringExtra("url"));
    }

    @Override
    public void onDestroy() {
        // No null check is needed because onCreate always assigns player; the call is made before
        // super.onDestroy.
        player.I();
        super.onDestroy();
    }
}
