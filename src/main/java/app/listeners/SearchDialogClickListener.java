/*
 * Runs a channel name search from a search dialog in AdultActivity. It filters
 * AppState.allChannels into the activity's searchResults, refreshes the channel adapter and
 * updates the position label.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelor.magictv.AdultActivity;
import util.AppHelpers;

/** Search click. */
public final class SearchDialogClickListener implements View.OnClickListener {
    public final AdultActivity activity; public final EditText searchText; public final Dialog dialog;
    public SearchDialogClickListener(AdultActivity a, EditText s, Dialog dialog) { activity = a; searchText = s; this.dialog = dialog; }
    @Override public void onClick(View v) {
        EditText searchText = this.searchText;
        // nothing entered
        if (searchText != null && AppHelpers.isEmpty(searchText)) { Toast.makeText(activity, "no text found to search", Toast.LENGTH_SHORT).show(); }
        else {
            // The dialog closes before filtering, so it is gone even when the query yields no
            // matches.
            if(dialog.isShowing()) dialog.dismiss();
            String query = this.searchText.getText().toString();
            try {
                // A zero-length query leaves the previous results in place.
                if (query.length() != 0) {
                    activity.searchResults.clear();
                    // Matching is a case-insensitive substring test, so the query "news" keeps
                    // "World News HD".
                    for (ChannelItem item : AppState.allChannels) { if (item.name.toLowerCase().contains(query.toLowerCase())) activity.searchResults.add(item); }
                    activity.channelAdapter.notifyDataSetChanged();
                    try {
                        // The counter restarts at the first result, so three matches show "(1 /
                        // 3)".
                        activity.currentPosition = 1;
                        activity.resultCount = activity.searchResults.size();
                        TextView positionText = activity.positionText;
                        if (positionText != null) positionText.setText("(" + activity.currentPosition + " / " + activity.resultCount + ")");
                    } catch (Exception e) { e.printStackTrace(); }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
