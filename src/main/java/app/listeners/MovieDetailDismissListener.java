/*
 * When the movie detail dialog is dismissed, asks HomeActivity to hide the system UI again for the
 * fragment's activity and logs the dismissal.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.daldelor.magictv.HomeActivity;

public final class MovieDetailDismissListener implements DialogInterface.OnDismissListener {
    public final MovieDetailFragment owner; public MovieDetailDismissListener(MovieDetailFragment owner) { this.owner = owner; }
    @Override public void onDismiss(DialogInterface dialog) {
        HomeActivity.hideSystemUi(owner.getActivity()); Log.d("MovieDramaDetailFragmen", "onDismiss: ");
    }
}
