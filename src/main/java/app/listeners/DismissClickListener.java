/*
 * Click handler that dismisses its dialog only when it is showing, so repeated clicks have no
 * further effect.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
