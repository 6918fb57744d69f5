package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LogVolleyErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Reports the error with the "Volley error : " prefix under "mylog"; no other recovery is
        // done.
        android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog");
    }
}
