/*
 * Logs any Volley error under the mylog tag with a "Volley error : " prefix and takes no other
 * action.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import util.LogHelpers;

public final class VolleyErrorLogListener implements Response.ErrorListener {
    @Override public void onErrorResponse(VolleyError error) { LogHelpers.logError(error, LogHelpers.builder("Volley error : "), "mylog"); }
}
