/*
 * Opens TvGuideActivity for the given channel from a dialog in XExoPlayerActivity, passing the
 * channel as the currentChannelObj extra. It then dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.daldelor.magictv.TvGuideActivity;
import com.daldelor.magictv.XExoPlayerActivity;

public final class GuideOpenClickListener implements View.OnClickListener {
    public final XExoPlayerActivity activity; public final ChannelItem channel; public final Dialog dialog;
    public GuideOpenClickListener(XExoPlayerActivity activity, ChannelItem channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        try {
            if (channel != null) {
                Intent intent = new Intent(activity, TvGuideActivity.class);
                intent.putExtra("currentChannelObj", channel);
                // Request code 7 marks this launch when the activity's result comes back. With a
                // null channel no guide is started, but the dialog is still dismissed.
                activity.startActivityForResult(intent, 7);
            }
            if(dialog.isShowing()) { if(dialog != null) dialog.dismiss(); }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
