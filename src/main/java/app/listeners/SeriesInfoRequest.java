/*
 * A Volley POST request tied to one of the two series screens. The constructor used decides whose
 * requestParams become the form body, and the other screen field stays null.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.magictv.TvSeriesMobileActivity;
import com.daldelor.magictv.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;
import util.AppHelpers;

/** POSTs the requestParams of the series screen that sent it as a form. */
public final class SeriesInfoRequest extends StringRequest {
    public final TvSeriesOneActivity one;
    public final TvSeriesMobileActivity mobile;

    public SeriesInfoRequest(TvSeriesOneActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.one = activity;
        this.mobile = null;
    }

    public SeriesInfoRequest(TvSeriesMobileActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.one = null;
        this.mobile = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Declares a form-encoded body, matching the way Volley encodes the map returned by
        // getParams.
        return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = one != null ? one.requestParams : mobile.requestParams;
        // A copy is returned, so the body has the params as they are when Volley reads them; a
        // null map gives no body.
        return params == null ? null : new HashMap<>(params);
    }
}
