package com.daldelor.magictv;

import android.util.Log;

/**
 * Error listener, prints errors to the log.
 */
class SeriesErrorLogger implements p0.p_2.a_2 {
    /**
     * Only logs; seriesList and the grid keep their previous contents.
     */
    @Override
    public void a(p0.r_2 e) {
        Log.d("mylog", "Volley error : " + e.getMessage());
    }
}
