/*
 * Closes the dialog given at construction when the bound view is clicked, and does nothing if that
 * dialog is no longer showing.
 */
package com.daldelor.magictv;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
