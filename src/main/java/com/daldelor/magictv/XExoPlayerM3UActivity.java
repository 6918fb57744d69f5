/*
 * Plays the first live stream of a category, or of every category when there is no "category_id"
 * extra. onCreate builds a player, attaches XPlayerEventListener, and adds an M3uRequest for
 * get_live_streams to a new Volley queue. The first channel in the answer supplies the overlay
 * text and currentUrl, and retryPlayback starts it. retryPlayback can be called again to replay
 * the same URL. onDestroy removes any pending hideOverlayRunnable before releasing the player.
 */
package com.daldelor.magictv;

import com.android.volley.toolbox.Volley;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

import app.listeners.AppConfig;
import app.listeners.ChannelItem;
import app.listeners.M3uRequest;
import app.listeners.PrintErrorListener;
import app.listeners.XPlayerEventListener;
import com.android.volley.Response;

/**
 * Plays the first stream of a category (extra "category_id", all without it), posted for with M3uRequest. The
 * overlay shows the channel's name until the player is ready; after an error buffering shows and the stream is retried.
 */
public class XExoPlayerM3UActivity extends Activity {
    public View overlayView;
    public View bufferingView;
    public t1.k0 player;
    public String currentUrl;
    /**
     * Bound to the main looper, so the runnables posted to it may touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When posted on handler, it hides the overlay. onDestroy removes it so that it cannot run
     * after the activity is gone.
     */
    public final Runnable hideOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    };
    public Map<String, String> requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u_player);
        overlayView = findViewById(R.id.overlay);
        bufferingView = findViewById(R.id.buffering);
        player = ExoMobileChannelsActivity.newPlayer(this, findViewById(R.id.surfaceView));
        player.F(new XPlayerEventListener(this));
        requestParams = SplashActivity.params("get_live_streams");
        if (getIntent().hasExtra("category_id")) {
            requestParams.put("category_id", getIntent().getStringExtra("category_id"));
        }
        Volley.newRequestQueue(this).add(new M3uRequest(this, AppConfig.baseUrl + AppConfig.apiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // An empty array makes getJSONObject(0) throw, which leaves currentUrl null
                    // and nothing playing.
                    ChannelItem first = ChannelItem.fromJson(new JSONArray(response).getJSONObject(0));
                    ((TextView) overlayView).setText(first.name);
                    currentUrl = first.streamUrl;
                    retryPlayback();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new PrintErrorListener()));
    }

    /** Plays currentUrl again. */
    public void retryPlayback() {
        // Reuses the player created in onCreate, so every call replays currentUrl on that same
        // player.
        ExoMobileChannelsActivity.play(this, player, null, currentUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before the player is released.
        handler.removeCallbacks(hideOverlayRunnable);
        player.I();
    }
}
