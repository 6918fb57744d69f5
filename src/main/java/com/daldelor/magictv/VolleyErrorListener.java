/*
 * Volley error callback that only writes the error's string form to the debug log under the tag
 * "mylog"; the caller sees nothing else.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

public final class VolleyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(final VolleyError error) {
        {
            final String message = "Volley error : " + error;
            Log.d("mylog", message);
        }
    }
}
