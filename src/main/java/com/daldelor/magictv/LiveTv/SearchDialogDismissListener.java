/*
 * Click listener that closes its dialog only while the dialog is showing. The live search dialog's
 * cancel button uses it, so cancelling runs no search.
 */
package com.daldelor.magictv.LiveTv;

import android.app.Dialog;
import android.view.View;

public final class SearchDialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public SearchDialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
