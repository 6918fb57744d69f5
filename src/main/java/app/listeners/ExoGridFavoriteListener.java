/*
 * Click handler for the grid player's channel dialog that adds or removes the channel in the
 * activity's favoritesStore. Locked channels are refused with a short toast, and the dialog stays
 * open. In favorites mode the click removes the channel, reloads the activity's channel list from
 * the store, then updates the adapter, list view and count text. Otherwise it adds the channel
 * unless it is already present. The dialog is then dismissed if it is showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.daldelor.magictv.ExoGridTvPlayerActivity;

public final class ExoGridFavoriteListener implements View.OnClickListener {
    public final ExoGridTvPlayerActivity activity;
    public final ChannelItem channel;
    public final Dialog dialog;

    public ExoGridFavoriteListener(ExoGridTvPlayerActivity activity, ChannelItem channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Checked first, so a locked channel never reaches the store in either mode.
        if (this.channel.locked) {
            ExoGridTvPlayerActivity this_ = this.activity;
            Toast.makeText(this_, "Cannot add lock channel to favorites.", 0).show();
        } else {
            String.valueOf(this.channel.channelId);
            ExoGridTvPlayerActivity exoGridTvPlayerActivity;
            String str2;
            if (this.activity.favoritesMode) {
                try {
                    if (this.activity.favoritesStore != null) {
                        this.activity.favoritesStore.remove(this.channel, AppConfig.baseUrl);
                        Toast.makeText(this.activity, "Removed From Favorites.", 1).show();
                        // The list is rebuilt from the store rather than by removing one element,
                        // so it mirrors exactly what remains saved for this server.
                        this.activity.channelList.clear();
                        this.activity.channelList.addAll(this.activity.favoritesStore.getAll(AppConfig.baseUrl));
                        this.activity.channelAdapter.notifyDataSetChanged();
                        this.activity.channelListView.invalidate();
                        if (!(this.activity.channelCountText == null || this.activity.channelList == null)) {
                            this.activity.channelCount = this.activity.channelList.size();
                            // The count text always shows position 1, for example three remaining
                            // favorites give "(1/3)".
                            this.activity.channelCountText.setText("(1/" + this.activity.channelCount + ")");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.activity.favoritesStore != null) {
                // Outside favorites mode this only adds a channel and never removes one. Favorites
                // are kept per AppConfig.baseUrl.
                if (this.activity.favoritesStore.contains(this.channel.channelId, AppConfig.baseUrl)) {
                    exoGridTvPlayerActivity = this.activity;
                    str2 = "Already In Favorites.";
                } else {
                    this.activity.favoritesStore.add(this.channel, AppConfig.baseUrl);
                    exoGridTvPlayerActivity = this.activity;
                    str2 = "Added To Favorites.";
                }
                Toast.makeText(exoGridTvPlayerActivity, str2, 1).show();
            }
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }
}
