package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs a failed series-list request under tag "mylog".
 */
public final class ErrorListener2 implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog");
    }
}
