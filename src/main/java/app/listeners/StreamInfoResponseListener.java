/*
 * Handles the get_vod_info answer for a movie tapped on the phone screen. The reply goes to
 * MovieInfoResponseListener.showInfo for the info panel. A MovieDetailFragment then opens with
 * both the movie and the raw reply as string arguments.
 */
package app.listeners;

import com.android.volley.Response;
import android.os.Bundle;

import com.daldelor.magictv.MoviesMobileActivity;

import org.json.JSONObject;

import models.Movie;

/** get_vod_info of the movie tapped on the phone: fills the info panel and opens the movie's details. */
public final class StreamInfoResponseListener implements Response.Listener {
    public final MoviesMobileActivity activity;
    public final int position;

    public StreamInfoResponseListener(MoviesMobileActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Object result) {
        try {
            // position is the index captured at tap time. If the list has since changed, get
            // throws and the catch only prints the trace.
            Movie movie = activity.movies.get(position);
            JSONObject reply = new JSONObject((String) result);
            MovieInfoResponseListener.showInfo(activity, movie.name, reply);
            Bundle arguments = new Bundle();
            // The fragment gets the movie as JSON text and the unparsed reply, because Bundle
            // arguments carry strings here rather than objects.
            arguments.putString("movie", movie.toJson().toString());
            arguments.putString("reply", (String) result);
            MovieDetailFragment detail = new MovieDetailFragment();
            detail.setArguments(arguments);
            // The fragment is shown on the activity's fragment manager under the tag
            // "movie_detail".
            detail.show(activity.getFragmentManager(), "movie_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
