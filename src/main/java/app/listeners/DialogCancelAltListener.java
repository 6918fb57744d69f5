/*
 * Cancels the dialog whose button it is attached to, ignoring which button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelAltListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
}
