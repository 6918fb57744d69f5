/*
 * Search button handler for the movies dialog. Empty input gets a toast and the dialog stays open;
 * otherwise the handler closes the dialog and passes the typed text to
 * MoviesMobileActivity.searchMovies.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldelor.magictv.MoviesMobileActivity;
import util.AppHelpers;

public final class SearchClickListener implements View.OnClickListener {
    public final MoviesMobileActivity activity;
    public final EditText searchText;
    public final Dialog dialog;

    public SearchClickListener(MoviesMobileActivity activity, EditText searchText, Dialog dialog) {
        this.activity = activity;
        this.searchText = searchText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.searchText != null && AppHelpers.isEmpty(this.searchText)) {
            Toast.makeText(this.activity, "no text found to search", 0).show();
            return;
        }
        // Dismissal comes first, so the search starts with the dialog already closed.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        MoviesMobileActivity.searchMovies(this.activity, this.searchText.getText().toString());
    }
}
