/*
 * On a failed series request, prints the error and falls back to selecting the first category, the
 * same path SeriesLoadListener takes for empty responses.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.magictv.TvSeriesMobileActivity;

public final class TvSeriesErrorListener implements Response.ErrorListener {
    public final TvSeriesMobileActivity activity; public TvSeriesErrorListener(TvSeriesMobileActivity a) { activity = a; }
    @Override public void onErrorResponse(VolleyError error) { error.printStackTrace(); TvSeriesMobileActivity.selectFirstCategory(activity); }
}
