/*
 * Volley error handler that hands each error to LogHelpers.logError with a "Volley error : "
 * prefix and "mylog".
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import util.LogHelpers;

public final class VolleyLogListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        LogHelpers.logError(error, LogHelpers.builder("Volley error : "), "mylog");
    }
}
