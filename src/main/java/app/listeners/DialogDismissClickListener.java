/*
 * Dismisses the held dialog on a view click, but only while it is showing, so repeated clicks do
 * nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog; public DialogDismissClickListener(Dialog dialog) { this.dialog = dialog; }
    @Override public void onClick(View v) { if(dialog.isShowing()) dialog.dismiss(); }
}
