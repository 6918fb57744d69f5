package com.daldelor.magictv;

import android.util.Log;

public final class VolleyErrorListener implements p0.p_2.a_2 {
    @Override
    public void a(final p0.r_2 error) {
        {
            final String message = "Volley error : " + error;
            Log.d("mylog", message);
        }
    }
}
