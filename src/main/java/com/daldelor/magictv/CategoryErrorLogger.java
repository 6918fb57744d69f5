package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

/**
 * Error listener, prints errors to the log.
 */
class CategoryErrorLogger implements Response.ErrorListener {
    /**
     * Only logs; AppState.categories keeps whatever it held before the failure.
     */
    @Override
    public void onErrorResponse(VolleyError e) {
        Log.d("mylog", "Volley error : " + e.getMessage());
    }
}
