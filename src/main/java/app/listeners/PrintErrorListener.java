/*
 * Volley error handler that prints the failure's stack trace and does nothing else.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PrintErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
