/*
 * Click handler that closes the dialog it was given, and does nothing when that dialog is no
 * longer showing.
 */
package com.daldelor.magictv;

import android.app.Dialog;
import android.view.View;

public final class CloseSearchDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseSearchDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
