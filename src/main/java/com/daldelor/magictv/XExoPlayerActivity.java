/*
 * A player screen with a category list, a channel list and a video surface. onCreate builds the
 * category list through ExoGridTvPlayerActivity.showCategories, which calls showCategory with the
 * chosen row. showCategory refills favoriteChannels, the list behind channelAdapter that holds
 * whatever row is shown, updates the counter and, for a real category, queues each channel's JSON
 * in SelectedSeries.epgQueue. A click plays that channel's stream, and a long press opens a dialog
 * with favourite, guide and cancel actions. EpgLoader fetches one channel's short guide and writes
 * its first line into epgView.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntConsumer;

import adapters.ChannelAdapter;
import app.listeners.ChannelItem;
import app.listeners.GuideOpenClickListener;
import app.listeners.SelectedSeries;
import database.ChannelFavoritesDb;

/**
 * The X player: live categories ("Favourite" first), their channels with a counter; click plays, long press
 * offers favourite and guide. A category's channels wait in SelectedSeries.epgQueue for their programme
 * (EpgLoader), shown in epgView.
 */
public class XExoPlayerActivity extends Activity {
    /**
     * True only while row 0, the favourites, is shown.
     */
    public boolean showingFavorites;
    public ChannelFavoritesDb favoritesStore;
    /**
     * Backs channelAdapter, so click and long-press positions index into this list.
     */
    public final List<ChannelItem> favoriteChannels = new ArrayList<>();
    public ChannelAdapter channelAdapter;
    public ListView channelListView;
    public TextView counterView;
    public int counter;
    /**
     * The last row shown, kept so that refreshFavoriteFlag can list it again.
     */
    public int categoryRow;
    public TextView epgView;
    public SurfaceView surfaceView;
    /**
     * Starts as null. Each click passes the current player to play and keeps the one it returns.
     */
    public t1.k0 player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_player);
        favoritesStore = new ChannelFavoritesDb(this);
        counterView = findViewById(R.id.channel_count);
        epgView = findViewById(R.id.epg_text);
        surfaceView = findViewById(R.id.surfaceView);
        channelAdapter = new ChannelAdapter(this, favoriteChannels);
        channelListView = ExoGridTvPlayerActivity.showCategories(this, channelAdapter, new IntConsumer() {
            @Override
            public void accept(int row) {
                showCategory(row);
            }
        });
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                player = ExoMobileChannelsActivity.play(XExoPlayerActivity.this, player, surfaceView, favoriteChannels.get(position).streamUrl);
            }
        });
        channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Dialog dialog = ExoGridTvPlayerActivity.channelDialog(XExoPlayerActivity.this);
                ChannelItem channel = favoriteChannels.get(position);
                dialog.findViewById(R.id.dialog_favourite).setOnClickListener(new ChannelFavoriteClickListener(XExoPlayerActivity.this, channel, dialog));
                dialog.findViewById(R.id.dialog_guide).setOnClickListener(new GuideOpenClickListener(XExoPlayerActivity.this, channel, dialog));
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissDialogClickListener(dialog));
                dialog.show();
                // Returning true consumes the long press, so no click follows and nothing starts
                // playing.
                return true;
            }
        });
    }

    /** Row 0 lists the favourites, row r the channels of AppState.categories.get(r - 1), queued for their guide. */
    public void showCategory(int row) {
        categoryRow = row;
        showingFavorites = row == 0;
        // Refills favoriteChannels in place, which is why the adapter is notified right after.
        ExoGridTvPlayerActivity.listChannels(favoriteChannels, showingFavorites, row, favoritesStore);
        channelAdapter.notifyDataSetChanged();
        counter = favoriteChannels.size();
        // The text always shows 1 as the first index, so 12 channels give "(1/12)".
        counterView.setText("(1/" + counter + ")");
        if (!showingFavorites) {
            // Cleared only for categories. Showing the favourites leaves the previous category's
            // queue in place.
            SelectedSeries.epgQueue.clear();
            // A JSONException stops the loop, and the channels queued before it stay in the queue.
            try {
                for (ChannelItem channel : favoriteChannels) {
                    SelectedSeries.epgQueue.add(channel.toJson().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Lists the shown category's channels again, after a favourite was added or removed. */
    public void refreshFavoriteFlag(String changed) {
        // The changed argument is not used. The whole shown row is listed again, so the favourite
        // state comes from the store.
        showCategory(categoryRow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 7 move focus back to the channel list.
        if (requestCode == 7) {
            channelListView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player stays null when nothing was ever clicked.
        if (player != null) {
            player.I();
        }
    }

    /** Loads the channel's programme guide (run on its own thread) and shows its first programme in epgView. */
    public final class EpgLoader implements Runnable {
        /**
         * Stored but not read by run, which uses only channel.
         */
        public final String channelNumber;
        public final ChannelItem channel;

        public EpgLoader(String channelNumber, ChannelItem channel) {
            this.channelNumber = channelNumber;
            this.channel = channel;
        }

        @Override
        public void run() {
            HashMap<String, String> params = SplashActivity.params("get_short_epg");
            params.put("stream_id", channel.itemId);
            SplashActivity.post(XExoPlayerActivity.this, params, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    List<String> programmes = TvGuideActivity.programmes((String) response);
                    // An empty guide shows just the channel name and ": ".
                    epgView.setText(channel.name + ": " + (programmes.isEmpty() ? "" : programmes.get(0)));
                }
            }, new VolleyErrorLogger());
        }
    }
}
