/*
 * Reuses ExoGridTvPlayerActivity's static helpers for the category list, the channel list and the
 * dialog, but differs in three ways: there is no channel counter, the guide button is removed, and
 * the last row is kept in categoryRow so refreshChannels can rebuild the same list after a
 * favourite changes. Channel clicks reuse one player through ExoMobileChannelsActivity.play, which
 * creates it on the first click.
 */
package com.daldelor.magictv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import adapters.ChannelAdapter;
import app.listeners.ChannelItem;
import app.listeners.ExoSmartDismissListener;
import app.listeners.ExoSmartFavoriteListener;
import database.ChannelFavoritesDb;

/** The smart TV player: live categories ("Favourite" first) and their channels; click plays, long press toggles a favourite. */
public class ExoSmartTvPlayerActivity extends Activity {
    public boolean favoritesMode;
    public ChannelFavoritesDb favoritesStore;
    public final List<ChannelItem> channelList = new ArrayList<>();
    public ChannelAdapter channelAdapter;
    public ListView channelListView;
    /**
     * The last row shown, kept so that refreshChannels can list the same row again.
     */
    public int categoryRow;
    public SurfaceView surfaceView;
    public t1.k0 player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_player);
        favoritesStore = new ChannelFavoritesDb(this);
        surfaceView = findViewById(R.id.surfaceView);
        channelAdapter = new ChannelAdapter(this, channelList);
        channelListView = ExoGridTvPlayerActivity.showCategories(this, channelAdapter, new IntConsumer() {
            @Override
            public void accept(int row) {
                showCategory(row);
            }
        });
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // channelList matches the adapter's rows because both share the same list object.
                player = ExoMobileChannelsActivity.play(ExoSmartTvPlayerActivity.this, player, surfaceView, channelList.get(position).streamUrl);
            }
        });
        channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Dialog dialog = ExoGridTvPlayerActivity.channelDialog(ExoSmartTvPlayerActivity.this);
                dialog.findViewById(R.id.dialog_favourite).setOnClickListener(new ExoSmartFavoriteListener(ExoSmartTvPlayerActivity.this, channelList.get(position), dialog));
                // GONE rather than INVISIBLE, so the guide button takes no space in this dialog.
                dialog.findViewById(R.id.dialog_guide).setVisibility(View.GONE);
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ExoSmartDismissListener(ExoSmartTvPlayerActivity.this, dialog));
                dialog.show();
                // Consumes the long press so that a click does not also start playback.
                return true;
            }
        });
    }

    /** Row 0 lists the favourites, row r the channels of AppState.categories.get(r - 1). */
    public void showCategory(int row) {
        categoryRow = row;
        favoritesMode = row == 0;
        ExoGridTvPlayerActivity.listChannels(channelList, favoritesMode, row, favoritesStore);
        channelAdapter.notifyDataSetChanged();
    }

    /** Lists the shown category's channels again, after a favourite was added or removed. */
    public void refreshChannels(String changed) {
        // changed is not read; the whole row is listed again, so in favourites mode a removed
        // channel drops out of the list.
        showCategory(categoryRow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.I();
        }
    }
}
