package com.daldelor.magictv;

/**
 * Error callback that only hands the error to a log helper. The screen is left unchanged.
 */
public final class VolleyErrorLogger implements p0.p_2.a_2 {
	@Override
	public void a(p0.r_2 error) {
		android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog");
	}
}
