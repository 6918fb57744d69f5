/*
 * Opens the programme guide from the grid player's dialog. The clicked channel goes to
 * TvGuideActivity as an extra, and the guide's result comes back to the player activity's
 * onActivityResult.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.daldelor.magictv.ExoGridTvPlayerActivity;
import com.daldelor.magictv.TvGuideActivity;

public final class ExoGridGuideOpenClickListener implements View.OnClickListener {
    public final ExoGridTvPlayerActivity activity;
    public final ChannelItem channel;
    public final Dialog dialog;

    public ExoGridGuideOpenClickListener(ExoGridTvPlayerActivity activity, ChannelItem channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Request code 7 comes back with the guide's result. A null channel opens no guide but
            // still closes the dialog.
            if (this.channel != null) {
                Intent intent = new Intent(this.activity, TvGuideActivity.class);
                // ChannelItem is Serializable, so the whole object, with its field values, travels
                // in the Intent.
                intent.putExtra("currentChannelObj", this.channel);
                this.activity.startActivityForResult(intent, 7);
            }
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            // Any failure, such as a guide that can't start, is only logged, and the click does
            // nothing more.
            e.printStackTrace();
        }
    }
}
