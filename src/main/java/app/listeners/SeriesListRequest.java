/*
 * A Volley string request that POSTs form-encoded fields. The body is taken from the series
 * screen's requestParams when Volley asks for the parameters, so the map must be filled before the
 * request is queued.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.magictv.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;
import util.AppHelpers;

/** POSTs the series screen's requestParams (get_series of a category) as a form. */
public final class SeriesListRequest extends StringRequest {
    public final TvSeriesOneActivity activity;

    public SeriesListRequest(TvSeriesOneActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // A copy is returned, so Volley encodes a snapshot of the map. A null map gives Volley no
        // parameters to encode.
        return activity.requestParams == null ? null : new HashMap<>(activity.requestParams);
    }
}
