package com.daldelor.magictv;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import app.listeners.AppConfig;

/**
 * Full-screen player of a movie or an episode (extras url, name, logo, description, orgName,
 * vodOrSeries, isM3uSeries, seasonNo, epPos): plays "url" and shows "name". BACK ends it.
 */
public class ExoMoviesPlayerActivity extends c.f {
    public t1.k0 player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_movies_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HomeActivity.hideSystemUi(this);
        ((TextView) findViewById(R.id.player_name)).setText(getIntent().getStringExtra("name"));
        player = t1.i_2.a(this, new t1.g_2(this, 2), new h3.c_2(new h3.a_2.c_2()), new t1.e_2());
        player.O((SurfaceView) findViewById(R.id.player_surface));
        k3.o factory = new k3.o(this, new k3.m_2(), new z1.b_2(new a7.t_2(), AppConfig.userAgent));
        player.H(new r2.q(Uri.parse(getIntent().getStringExtra("url")), factory, new a2.e_2(), new k3.r_2(), 1024 * 1024), true, true);
        player.b(true);
    }

    @Override
    public void onDestroy() {
        player.I();
        super.onDestroy();
    }
}
