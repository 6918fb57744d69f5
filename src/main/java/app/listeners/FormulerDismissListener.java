/*
 * Finishes ChannelsFormulerActivity as soon as the dialog it is attached to is dismissed, so
 * closing that dialog also closes the screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.daldelor.magictv.ChannelsFormulerActivity;

public final class FormulerDismissListener implements DialogInterface.OnDismissListener {
    public final ChannelsFormulerActivity activity; public FormulerDismissListener(ChannelsFormulerActivity a) { activity = a; }
    @Override public void onDismiss(DialogInterface dialog) { activity.finish(); }
}
