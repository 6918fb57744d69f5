/*
 * Click listener that dismisses its dialog if the dialog is showing. The PIN dialog's cancel
 * button uses it, so cancelling unlocks nothing.
 */
package com.daldelor.magictv.LiveTv;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
