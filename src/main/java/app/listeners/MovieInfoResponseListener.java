/*
 * Fills a movie info panel from a get_vod_info reply. onResponse checks that the reply still
 * belongs to the movie selected in MoviesOneActivity, comparing names, and then hands it to
 * showInfo. showInfo is static, so any screen whose layout has these view ids can use it.
 */
package app.listeners;

import com.android.volley.Response;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldelor.magictv.MoviesOneActivity;
import com.daldelor.magictv.R;

import org.json.JSONObject;
import com.bumptech.glide.Glide;

/** get_vod_info of the movie selected in MoviesOne's grid: fills the info panel while it is still the selected one. */
public final class MovieInfoResponseListener implements Response.Listener {
    public final MoviesOneActivity activity;
    public final String name;

    public MovieInfoResponseListener(MoviesOneActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onResponse(Object result) {
        try {
            // A reply for a movie selected earlier than the current one is dropped.
            if (activity.items.get(activity.currentPosition - 1).name.equals(name)) {
                showInfo(activity, name, new JSONObject((String) result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills a movie screen's info panel (movie_name_is, genre, …, poster) from a get_vod_info reply. */
    public static void showInfo(Activity screen, String name, JSONObject reply) {
        JSONObject info = reply.optJSONObject("info");
        // A reply without an info object still runs through below and sets every field to empty
        // text.
        if (info == null) {
            info = new JSONObject();
        }
        String year = info.optString("releasedate");
        ((TextView) screen.findViewById(R.id.movie_name_is)).setText(name);
        ((TextView) screen.findViewById(R.id.genre)).setText(info.optString("genre"));
        ((TextView) screen.findViewById(R.id.age)).setText(info.optString("age"));
        ((TextView) screen.findViewById(R.id.year)).setText(year.length() > 4 ? year.substring(0, 4) : year);
        ((TextView) screen.findViewById(R.id.length)).setText(info.optString("duration"));
        ((TextView) screen.findViewById(R.id.director)).setText(info.optString("director"));
        ((TextView) screen.findViewById(R.id.actors)).setText(info.optString("cast"));
        ((TextView) screen.findViewById(R.id.description)).setText(info.optString("plot"));
        View rating = screen.findViewById(R.id.rating);
        // A layout may lack the rating text or the star bar, so each is set only when it is found.
        if (rating != null) {
            ((TextView) rating).setText(info.optString("rating"));
        }
        RatingBar stars = screen.findViewById(R.id.rating_bar);
        if (stars != null) {
            // The rating is halved for the star bar, so 7.4 gives 3.7 stars; a missing or
            // non-numeric rating gives 0.
            stars.setRating((float) info.optDouble("rating", 0) / 2);
        }
        // The screen is Glide's context here, so the poster load follows that activity's
        // lifecycle.
        Glide.with(screen).load(info.optString("movie_image")).into((ImageView) screen.findViewById(R.id.poster));
    }
}
