/*
 * Lists one category's live streams and plays them on a surface. onCreate posts a get_live_streams
 * form through SplashActivity.post, adding category_id only when the intent carries it, and
 * ChannelsLoadListener receives the answer. Clicks store the row in selectedIndex and go through
 * playStream to the static play helper, which the other player screens also call. play creates the
 * player lazily and returns it, so each caller keeps a single instance.
 */
package com.daldelor.magictv;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapters.ChannelAdapter;
import app.listeners.AppConfig;
import app.listeners.ChannelItem;
import app.listeners.ChannelsLoadListener;

/** The streams of one category (extra "category_id", all without it): listed by name, the first played. */
public class ExoMobileChannelsActivity extends Activity {
    public final List<ChannelItem> streams = new ArrayList<>();
    public ChannelAdapter adapter;
    public ListView channelList;
    /**
     * Row of the last clicked stream; it stays 0 until a click.
     */
    public int selectedIndex;
    public SurfaceView surfaceView;
    public t1.k0 player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_mobile_channels);
        surfaceView = findViewById(R.id.surfaceView);
        channelList = findViewById(R.id.chan_list);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                playStream(streams.get(position));
            }
        });
        HashMap<String, String> params = SplashActivity.params("get_live_streams");
        // Without the extra the request has no category filter, so the answer covers every live
        // stream.
        if (getIntent().hasExtra("category_id")) {
            params.put("category_id", getIntent().getStringExtra("category_id"));
        }
        SplashActivity.post(this, params, new ChannelsLoadListener(this), new VolleyErrorLogger());
    }

    public void playStream(ChannelItem stream) {
        // The returned player is the same object on every call after the first.
        player = play(this, player, surfaceView, stream.streamUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.I();
        }
    }

    /** A player that shows its video on the surface. */
    public static t1.k0 newPlayer(Context context, SurfaceView surface) {
        t1.k0 player = t1.i_2.a(context, new t1.g_2(context, 2), new h3.c_2(new h3.a_2.c_2()), new t1.e_2());
        player.O(surface);
        return player;
    }

    /** Plays the stream at url instead of what the player played; with no player yet, a new one on the surface. */
    public static t1.k0 play(Context context, t1.k0 player, SurfaceView surface, String url) {
        // Only the first call creates a player; later calls reuse the one passed in, so the
        // surface given with them is not used.
        if (player == null) {
            player = newPlayer(context, surface);
        }
        // A new data source factory is built on each call, carrying AppConfig.userAgent.
        k3.o factory = new k3.o(context, new k3.m_2(), new z1.b_2(new a7.t_2(), AppConfig.userAgent));
        player.Q();
        // Uri.parse does not validate the url, so a malformed one fails only inside the player.
        player.H(new r2.q(Uri.parse(url), factory, new a2.e_2(), new k3.r_2(), 1024 * 1024), true, true);
        player.b(true);
        return player;
    }
}
