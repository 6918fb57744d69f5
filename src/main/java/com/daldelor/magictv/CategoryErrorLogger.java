package com.daldelor.magictv;

import android.util.Log;

/**
 * Error listener, prints errors to the log.
 */
class CategoryErrorLogger implements p0.p_2.a_2 {
    /**
     * Only logs; AppState.categories keeps whatever it held before the failure.
     */
    @Override
    public void a(p0.r_2 e) {
        Log.d("mylog", "Volley error : " + e.getMessage());
    }
}
