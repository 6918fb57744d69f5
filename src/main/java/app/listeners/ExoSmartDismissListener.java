/*
 * Click handler for a dialog in the smart TV player activity that dismisses the dialog when it is
 * showing and otherwise leaves it alone.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.daldelor.magictv.ExoSmartTvPlayerActivity;

public final class ExoSmartDismissListener implements View.OnClickListener {
    public final ExoSmartTvPlayerActivity activity;
    public final Dialog dialog;

    public ExoSmartDismissListener(ExoSmartTvPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        if (dialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
    }
}
