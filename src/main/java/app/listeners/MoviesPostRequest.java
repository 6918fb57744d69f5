package app.listeners;

import com.daldelor.magictv.MoviesMobileActivity;
import com.daldelor.magictv.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;

public final class MoviesPostRequest extends q0.j_2 {
    public final MoviesOneActivity activity;
    public MoviesMobileActivity mobileActivity;
    /**
     * The constructor passes 1 as the first argument to the superclass.
     */
    public MoviesPostRequest(MoviesOneActivity activity, String url, p0.p_2.b_2 listener, p0.p_2.a_2 errorListener) { super(1, url, listener, errorListener); this.activity = activity; }
    public MoviesPostRequest(MoviesMobileActivity mobileActivity, String url, p0.p_2.b_2 listener, p0.p_2.a_2 errorListener) { super(1, url, listener, errorListener); this.activity = null; this.mobileActivity = mobileActivity; }
    @Override public Map<String, String> B() { return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded"); }
    @Override public Map<String, String> C() {
        // Returns a fresh copy of requestParams as they are at call time. Null params return null.
        HashMap<String, String> requestParams = activity != null ? activity.requestParams : mobileActivity.requestParams;
        if(requestParams == null) return null; Map<String, String> m = new HashMap<>(); for(String key : requestParams.keySet()) m.put(key, requestParams.get(key)); return m;
    }
}
