/*
 * Fills the series info panel of TvSeriesOneActivity from the server's answer, which arrives as a
 * raw string. The text fields, the rating bar and the poster come from the answer's "info" object.
 * If the answer is unreadable or has no "info" object, the stack trace is printed. Any view not
 * yet set keeps its old content.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.TvSeriesOneActivity;

import org.json.JSONObject;
import com.bumptech.glide.Glide;

/** Fills the info panel of TvSeriesOneActivity from a get_series_info answer ("info"). */
public final class SeriesInfoResponseListener implements Response.Listener {
    public final TvSeriesOneActivity activity;

    public SeriesInfoResponseListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        try {
            // getJSONObject throws when "info" is missing, so none of the lines below run.
            JSONObject info = new JSONObject((String) result).getJSONObject("info");
            // optString returns an empty string for a missing key, so a missing field blanks its
            // view.
            activity.movieNameView.setText(info.optString("name"));
            activity.genreView.setText(info.optString("genre"));
            activity.ageView.setText(info.optString("age"));
            activity.yearView.setText(info.optString("releaseDate"));
            activity.lengthView.setText(info.optString("episode_run_time"));
            activity.directorView.setText(info.optString("director"));
            activity.actorsView.setText(info.optString("cast"));
            activity.descriptionView.setText(info.optString("plot"));
            // A missing or non-numeric rating falls back to 0, which shows an empty bar.
            activity.ratingBar.setRating((float) info.optDouble("rating_5based", 0));
            Glide.with(activity).load(info.optString("cover")).into(activity.posterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
