/*
 * Opens the movie detail screen for the movie clicked in MoviesOneActivity's grid, passing the raw
 * get_vod_info answer as the "info" extra.
 */
package app.listeners;

import com.android.volley.Response;
import android.content.Intent;

import com.daldelor.magictv.MoviesOneActivity;
import com.daldelor.magictv.MoviesVivaDramaDetailActivity;

/** get_vod_info of the movie clicked in MoviesOne's grid: opens its details; the return (7274) refreshes favourites. */
public final class VodDetailsResponseListener implements Response.Listener {
    public final MoviesOneActivity activity;
    public final int index;

    public VodDetailsResponseListener(MoviesOneActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(Object result) {
        // index refers to activity.items as it was when clicked. The movie is stored in AppState
        // before the detail activity starts.
        AppState.selectedMovie = activity.items.get(index);
        Intent intent = new Intent(activity, MoviesVivaDramaDetailActivity.class);
        intent.putExtra("info", (String) result);
        // 7274 is the request code that comes back to MoviesOneActivity's onActivityResult when
        // the detail screen ends.
        activity.startActivityForResult(intent, 7274);
    }
}
