package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogListener implements Response.ErrorListener {
    /**
     * Passes the error on with "Volley error : " and "mylog". No recovery follows.
     */
    @Override public void onErrorResponse(VolleyError error) { android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog"); }
}
