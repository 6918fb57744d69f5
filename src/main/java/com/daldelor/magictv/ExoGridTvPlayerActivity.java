/*
 * Builds a live TV screen from two lists. showCategories binds the category and channel lists and,
 * after the live data reloads, calls showCategory, which refills the shared channelList through
 * listChannels and resets the counter. Channel clicks pass the current player to
 * ExoMobileChannelsActivity.play and keep what it returns, so one player is reused across
 * channels. Each long press builds a fresh dialog whose buttons get listeners bound to this
 * activity and to the pressed channel. ExoSmartTvPlayerActivity also uses the static helpers, so
 * changing them changes both screens.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import adapters.CategoryAdapter;
import adapters.ChannelAdapter;
import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.ChannelItem;
import app.listeners.ExoGridDismissListener;
import app.listeners.ExoGridFavoriteListener;
import app.listeners.ExoGridGuideOpenClickListener;
import database.ChannelFavoritesDb;

/** The classic TV player: live categories ("Favourite" first), their channels with a counter; click plays, long press offers favourite and guide. */
public class ExoGridTvPlayerActivity extends Activity {
    /**
     * True while row 0 is shown; every showCategory call sets it, so it follows the last category
     * picked.
     */
    public boolean favoritesMode;
    public ChannelFavoritesDb favoritesStore;
    /**
     * Backs channelAdapter. It is cleared and refilled in place, never replaced, because the
     * adapter holds this same list object.
     */
    public final List<ChannelItem> channelList = new ArrayList<>();
    public ChannelAdapter channelAdapter;
    public ListView channelListView;
    public TextView channelCountText;
    /**
     * Size of channelList after the last refill; it is used only as the second number of the
     * counter text.
     */
    public int channelCount;
    public SurfaceView surfaceView;
    /**
     * Null until the first channel click; play creates it then, and every later click reuses it.
     */
    public t1.k0 player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_player);
        favoritesStore = new ChannelFavoritesDb(this);
        channelCountText = findViewById(R.id.channel_count);
        surfaceView = findViewById(R.id.surfaceView);
        channelAdapter = new ChannelAdapter(this, channelList);
        // Both row clicks and the first automatic pick after loading reach showCategory through
        // this consumer.
        channelListView = showCategories(this, channelAdapter, new IntConsumer() {
            @Override
            public void accept(int row) {
                showCategory(row);
            }
        });
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes channelList, which matches the adapter's rows because both
                // share that list; the returned player replaces the field so the next click reuses
                // it.
                player = ExoMobileChannelsActivity.play(ExoGridTvPlayerActivity.this, player, surfaceView, channelList.get(position).streamUrl);
            }
        });
        channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A new dialog per long press, so its listeners always hold the channel that was
                // pressed.
                Dialog dialog = channelDialog(ExoGridTvPlayerActivity.this);
                ChannelItem channel = channelList.get(position);
                dialog.findViewById(R.id.dialog_favourite).setOnClickListener(new ExoGridFavoriteListener(ExoGridTvPlayerActivity.this, channel, dialog));
                dialog.findViewById(R.id.dialog_guide).setOnClickListener(new ExoGridGuideOpenClickListener(ExoGridTvPlayerActivity.this, channel, dialog));
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ExoGridDismissListener(ExoGridTvPlayerActivity.this, dialog));
                dialog.show();
                // Returning true consumes the long press, so the item click, which would start
                // playback, does not fire as well.
                return true;
            }
        });
    }

    /** Row 0 lists the favourites, row r the channels of AppState.categories.get(r - 1). */
    public void showCategory(int row) {
        favoritesMode = row == 0;
        // For row 0 the row value is not used; for a row r above 0, listChannels reads
        // categories.get(r - 1), so row 3 lists the third category.
        listChannels(channelList, favoritesMode, row, favoritesStore);
        channelAdapter.notifyDataSetChanged();
        channelCount = channelList.size();
        // The counter always starts at 1; for example, 42 channels give "(1/42)", and nothing here
        // changes the first number.
        channelCountText.setText("(1/" + channelCount + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 7 moves focus back to the channel list; other codes leave
        // focus where it is.
        if (requestCode == 7) {
            channelListView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after a channel was clicked, so a screen closed without playing
        // has no player to call.
        if (player != null) {
            player.I();
        }
    }

    /**
     * Binds the channel list and, once the live data is loaded again (or kept, when that fails), the live category
     * rows, whose clicks go to showCategory; then shows the first category. Returns the channel list.
     */
    static ListView showCategories(final Activity activity, ChannelAdapter channels, final IntConsumer showCategory) {
        final ListView categories = activity.findViewById(R.id.cat_list);
        // The clicked row number is passed on unchanged; the consumer decides that row 0 means
        // favourites and row r means category r - 1.
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                showCategory.accept(row);
            }
        });
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                // The adapter is built inside show, after loading ends, so the names come from
                // AppState after the reload.
                categories.setAdapter(new CategoryAdapter(activity, AppState.getCategoryNames(), 1));
                // With no categories loaded, row 0 (favourites) is shown, because row 1 would call
                // categories.get(0) on an empty list.
                showCategory.accept(AppState.categories.isEmpty() ? 0 : 1);
            }
        };
        SplashActivity.loadLive(activity, new Response.Listener() {
            @Override
            public void onResponse(Object loaded) {
                show.run();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the same rows are drawn from whatever AppState already holds, because
                // fillLive changes AppState only after a successful parse.
                show.run();
            }
        });
        // The channel list is bound before any answer arrives, so it can be returned at once for
        // callers to attach listeners; it stays empty until show runs.
        ListView list = activity.findViewById(R.id.chan_list);
        list.setAdapter(channels);
        return list;
    }

    /** Fills list with the stored favourites, or with the channels of category row. */
    static void listChannels(List<ChannelItem> list, boolean favourites, int row, ChannelFavoritesDb store) {
        // Clearing first keeps the caller's list object, which an adapter holds, and prevents
        // duplicates on repeated calls.
        list.clear();
        // Favourites are read under AppConfig.baseUrl, so only those stored for the current server
        // appear; when favourites is false, row must be at least 1, or get(-1) throws.
        list.addAll(favourites ? store.getAll(AppConfig.baseUrl) : AppState.categories.get(row - 1).channels);
    }

    /** The long-press dialog of a channel (favourite, guide, cancel), not yet shown. */
    static Dialog channelDialog(Activity activity) {
        // This only inflates the layout; the caller must attach the button listeners and call
        // show.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.channel_options_dialog);
        return dialog;
    }
}
