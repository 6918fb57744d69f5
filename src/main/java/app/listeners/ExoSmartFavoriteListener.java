/*
 * Click handler for the smart player's channel dialog that changes the channel's favorite status
 * in the activity's favoritesStore, keyed by AppConfig.baseUrl. Nothing happens unless the
 * activity's list view and channel list exist and a channel is set. Locked channels get a toast,
 * and the dialog stays open. In favorites mode the click removes the channel and reloads the list
 * from the store; otherwise it toggles membership. When the store exists, both paths call
 * refreshChannels("yes"), and the dialog is then dismissed if it is showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.daldelor.magictv.ExoSmartTvPlayerActivity;

public final class ExoSmartFavoriteListener implements View.OnClickListener {
    public final ExoSmartTvPlayerActivity activity;
    public final ChannelItem channel;
    public final Dialog dialog;

    public ExoSmartFavoriteListener(ExoSmartTvPlayerActivity activity, ChannelItem channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The outer catch turns any exception, including one from an activity field that is null,
        // into a printed stack trace, so none escapes the click.
        try {
            if (this.activity.channelListView != null && this.activity.channelList != null) {
                if (this.channel == null) {
                    return;
                }
                if (this.channel.locked) {
                    Toast.makeText(this.activity, "Cannot add lock channel to favorites.", 0).show();
                    return;
                }
                String.valueOf(this.channel.channelId);
                if (this.activity.favoritesMode) {
                    try {
                        if (this.activity.favoritesStore != null) {
                            this.activity.favoritesStore.remove(this.channel, AppConfig.baseUrl);
                            Toast.makeText(this.activity, "Removed From Favorites.", 1).show();
                            this.activity.channelList.clear();
                            this.activity.channelList.addAll(this.activity.favoritesStore.getAll(AppConfig.baseUrl));
                            this.activity.channelAdapter.notifyDataSetChanged();
                            this.activity.channelListView.invalidate();
                            this.activity.refreshChannels("yes");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (this.activity.favoritesStore != null) {
                    // Toggles the channel: removes it when already a favorite, adds it otherwise.
                    if (this.activity.favoritesStore.contains(this.channel.channelId, AppConfig.baseUrl)) {
                        this.activity.favoritesStore.remove(this.channel, AppConfig.baseUrl);
                        Toast.makeText(this.activity, "Removed From Favorites.", 1).show();
                    } else {
                        this.activity.favoritesStore.add(this.channel, AppConfig.baseUrl);
                        Toast.makeText(this.activity, "Added To Favorites.", 1).show();
                    }
                    // Called after either toggle branch, unlike the grid listener, which only
                    // shows a toast there.
                    this.activity.refreshChannels("yes");
                }
                if (this.dialog.isShowing() && this.dialog != null) {
                    this.dialog.dismiss();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
