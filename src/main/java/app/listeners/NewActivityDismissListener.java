/*
 * Finishes ChannelsNewActivity5 when the dialog it is registered on is dismissed, tying the
 * screen's lifetime to that dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.daldelor.magictv.ChannelsNewActivity5;

public final class NewActivityDismissListener implements DialogInterface.OnDismissListener {
    public final ChannelsNewActivity5 activity; public NewActivityDismissListener(ChannelsNewActivity5 a) { activity = a; }
    @Override public void onDismiss(DialogInterface dialog) { activity.finish(); }
}
