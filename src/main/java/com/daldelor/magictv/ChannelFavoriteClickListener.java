/*
 * Toggles a channel's favorite status from a dialog button, choosing between two paths by the
 * activity's showingFavorites flag. In the favorites view it removes the channel, rebuilds the
 * activity's favoriteChannels list from the store, refreshes the list view and counter, and starts
 * at most one queued EPG load. Elsewhere it adds or removes the channel depending on whether the
 * store already holds its ID. Both paths key the store by AppConfig.baseUrl and call
 * refreshFavoriteFlag("yes"). Locked channels are refused with a toast before anything changes.
 */
package com.daldelor.magictv;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.listeners.AppConfig;
import app.listeners.ChannelItem;
import app.listeners.SelectedSeries;

public final class ChannelFavoriteClickListener implements View.OnClickListener {
    public final ChannelItem channel;
    public final Dialog dialog;
    public final XExoPlayerActivity activity;

    @Override
    public final void onClick(View b) {
        // Returning here skips the dismissal at the end, so the dialog stays open for a locked
        // channel.
        if (this.channel.locked) {
            Toast.makeText(this.activity, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
            return;
        }

        String.valueOf(this.channel.channelId);
        XExoPlayerActivity player = this.activity;
        if (player.showingFavorites) {
            try {
                if (player.favoritesStore != null) {
                    player.favoritesStore.remove(this.channel, AppConfig.baseUrl);
                    Toast.makeText(this.activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
                    // The list is cleared and refilled from getAll, so after the removal the shown
                    // list matches exactly what the store holds.
                    this.activity.favoriteChannels.clear();
                    this.activity.favoriteChannels.addAll(this.activity.favoritesStore.getAll(AppConfig.baseUrl));
                    this.activity.channelAdapter.notifyDataSetChanged();
                    this.activity.channelListView.invalidate();
                    this.activity.refreshFavoriteFlag("yes");

                    try {
                        // Each click takes at most one entry from the shared queue, and the
                        // literal string "null" is treated like a missing entry.
                        if (!SelectedSeries.epgQueue.isEmpty()) {
                            String entry = (String) SelectedSeries.epgQueue.poll();
                            Log.d("StalkerProtocol", "dequeue the channels epg: " + entry);
                            if (entry != null && !entry.equals("null")) {
                                ChannelItem queued = ChannelItem.parse(entry);
                                if (queued != null) {
                                    // EpgLoader is an inner class of the activity, so it is
                                    // created through the activity instance, and it runs on a new
                                    // thread so the click handler returns at once.
                                    new Thread(this.activity.new EpgLoader("" + queued.channelId, queued)).start();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (this.activity.counterView != null && this.activity.favoriteChannels != null) {
                        // The counter shows position 1 of the new list size, e.g. 4 favorites left
                        // gives "(1/4)".
                        this.activity.counter = this.activity.favoriteChannels.size();
                        this.activity.counterView.setText("(1/" + this.activity.counter + ")");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (player.favoritesStore != null) {
                Toast toast;
                // Membership is checked by channel ID, so repeated clicks alternate: one click
                // adds the channel, the next removes it.
                if (player.favoritesStore.contains(this.channel.channelId, AppConfig.baseUrl)) {
                    this.activity.favoritesStore.remove(this.channel, AppConfig.baseUrl);
                    toast = Toast.makeText(this.activity, "Removed From Favorites.", Toast.LENGTH_LONG);
                } else {
                    this.activity.favoritesStore.add(this.channel, AppConfig.baseUrl);
                    toast = Toast.makeText(this.activity, "Added To Favorites.", Toast.LENGTH_LONG);
                }
                toast.show();
                this.activity.refreshFavoriteFlag("yes");
            }
        }

        // Reached after either path, including when the store is null or an exception was caught
        // above.
        if (this.dialog.isShowing()) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }

    public ChannelFavoriteClickListener(XExoPlayerActivity activity, ChannelItem channel, Dialog dialog) {
        super();
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }
}
