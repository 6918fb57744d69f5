/*
 * Logs a failed series request for TvSeriesOneActivity and then falls back to showCategories on
 * that activity.
 */
package app.listeners;

import com.daldelor.magictv.TvSeriesOneActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TvSeriesOneErrorListener implements Response.ErrorListener {
    public final TvSeriesOneActivity activity;

    public TvSeriesOneErrorListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // On failure the same showCategories fallback runs as for an empty or unreadable
        // series response.
        error.printStackTrace();
        TvSeriesOneActivity.showCategories(this.activity);
    }
}
