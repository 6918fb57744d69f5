/*
 * A Volley POST string request that sends form-encoded parameters taken from whichever movies
 * activity built it. Each constructor sets which activity supplies requestParams.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.daldelor.magictv.MoviesMobileActivity;
import com.daldelor.magictv.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;
import util.AppHelpers;

public final class MoviesPostRequest extends StringRequest {
    public final MoviesOneActivity activity;
    public MoviesMobileActivity mobileActivity;
    public MoviesPostRequest(MoviesOneActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) { super(Method.POST, url, listener, errorListener); this.activity = activity; }
    /**
     * activity is set to null here, so getParams falls through to mobileActivity.
     */
    public MoviesPostRequest(MoviesMobileActivity mobileActivity, String url, Response.Listener listener, Response.ErrorListener errorListener) { super(Method.POST, url, listener, errorListener); this.activity = null; this.mobileActivity = mobileActivity; }
    @Override public Map<String, String> getHeaders() { return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded"); }
    @Override public Map<String, String> getParams() {
        HashMap<String, String> requestParams = activity != null ? activity.requestParams : mobileActivity.requestParams;
        // The parameters are copied into a new map when the request is sent, so later edits to
        // requestParams do not change what is returned. A null map returns null, leaving Volley no
        // parameters to encode.
        if(requestParams == null) return null; Map<String, String> m = new HashMap<>(); for(String key : requestParams.keySet()) m.put(key, requestParams.get(key)); return m;
    }
}
