/*
 * Holds the phone series screen, its search field and the dialog. On OK it searches with the
 * field's text exactly as typed, without trimming; what counts as empty is decided by
 * AppHelpers.isEmpty.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldelor.magictv.TvSeriesMobileActivity;
import util.AppHelpers;

/** OK of the phone series screen's search dialog: empty text toasts and keeps the dialog, else it closes and searches. */
public final class SearchDialogOkListener implements View.OnClickListener {
    public final TvSeriesMobileActivity activity;
    public final EditText searchText;
    public final Dialog dialog;

    public SearchDialogOkListener(TvSeriesMobileActivity activity, EditText searchText, Dialog dialog) {
        this.activity = activity;
        this.searchText = searchText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppHelpers.isEmpty(searchText)) {
            Toast.makeText(activity, "no text found to search", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dismiss is guarded so that a dialog already closed is not dismissed again; the
        // search runs either way.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        TvSeriesMobileActivity.searchSeries(activity, searchText.getText().toString());
    }
}
