package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback that only hands the error to a log helper. The screen is left unchanged.
 */
public final class VolleyErrorLogger implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog");
	}
}
