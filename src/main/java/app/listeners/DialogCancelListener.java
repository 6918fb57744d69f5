/*
 * A dialog button handler that cancels the dialog regardless of the button index.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
}
