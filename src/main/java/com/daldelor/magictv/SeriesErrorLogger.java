package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

/**
 * Error listener, prints errors to the log.
 */
class SeriesErrorLogger implements Response.ErrorListener {
    /**
     * Only logs; seriesList and the grid keep their previous contents.
     */
    @Override
    public void onErrorResponse(VolleyError e) {
        Log.d("mylog", "Volley error : " + e.getMessage());
    }
}
