package com.daldelor.magictv;

/**
 * Logs a failed series-list request under tag "mylog".
 */
public final class ErrorListener2 implements p0.p_2.a_2 {

    @Override
    public final void a(p0.r_2 error) {
        android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog");
    }
}
