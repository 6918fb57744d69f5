/*
 * Dismiss handler that finishes the channels activity whenever its dialog is dismissed, whether by
 * a button, the back key or code.
 */
package app.listeners;

import android.content.DialogInterface;

import com.daldelor.magictv.ChannelsNewActivity3;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final ChannelsNewActivity3 activity;

    public FinishOnDismissListener(ChannelsNewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
