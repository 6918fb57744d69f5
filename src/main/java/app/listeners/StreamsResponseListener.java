/*
 * Fills a movie screen from a get_vod_streams answer. Each constructor sets exactly one of the two
 * activity fields, and onResponse branches on whether mobileActivity is null. The chosen screen's
 * Vector is cleared and filled with Movie.fromJson items, passed to AppState, sorted with
 * MovieDateComparator and shown by a new MovieAdapter. Only the grid screen updates a position
 * counter.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.HomeActivity;
import com.daldelor.magictv.MovieDateComparator;
import com.daldelor.magictv.MoviesMobileActivity;
import com.daldelor.magictv.MoviesOneActivity;
import com.daldelor.magictv.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;

import adapters.MovieAdapter;
import models.Movie;

/** get_vod_streams of a clicked category: the screen's grid shows its movies, newest first. */
public final class StreamsResponseListener implements Response.Listener {
    public final MoviesMobileActivity mobileActivity;
    public final MoviesOneActivity activity;

    public StreamsResponseListener(MoviesMobileActivity mobileActivity) {
        this.mobileActivity = mobileActivity;
        this.activity = null;
    }

    public StreamsResponseListener(MoviesOneActivity activity) {
        this.mobileActivity = null;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        try {
            // The list belongs to whichever screen built this listener, so the adapters below wrap
            // that same Vector.
            Vector<Movie> movies = mobileActivity != null ? mobileActivity.movies : activity.items;
            // Clearing first stops a second answer from adding to the previous category's movies.
            movies.clear();
            // One English-locale Calendar is reused for every item's date parsing.
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            JSONArray array = new JSONArray((String) result);
            for (int i = 0; i < array.length(); i++) {
                movies.add(Movie.fromJson(array.getJSONObject(i), cal));
            }
            // AppState is given the list before sorting, while it is in the server's order.
            AppState.setMovies(movies);
            Collections.sort(movies, new MovieDateComparator());
            // The phone screen gets a single fixed row layout and no counter.
            if (mobileActivity != null) {
                mobileActivity.movieAdapter = new MovieAdapter(mobileActivity, R.layout.category_text_item_mobile, movies);
                mobileActivity.vodList.setAdapter(mobileActivity.movieAdapter);
                mobileActivity.vodList.setSelection(0);
            } else {
                // The grid screen picks its cell layout with the same TV check as the series
                // screen.
                boolean tv = HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi);
                activity.adapter = new MovieAdapter(activity, tv ? R.layout.category_text_item_androidtv : R.layout.category_text_item95, movies);
                activity.channelGrid.setAdapter(activity.adapter);
                activity.channelGrid.setSelection(0);
                // The counter shows currentPosition over the new total, e.g. "1 / 120" for 120
                // movies.
                activity.totalCount = movies.size();
                activity.channelsCountText.setText(activity.currentPosition + " / " + activity.totalCount);
            }
        } catch (Exception e) {
            // A JSON failure part-way through leaves the list cleared or partly filled, and the
            // adapter is not replaced.
            e.printStackTrace();
        }
    }
}
