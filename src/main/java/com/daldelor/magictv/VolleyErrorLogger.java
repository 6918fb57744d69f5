/*
 * Logs every Volley request failure through LogHelpers with a fixed "Volley error" prefix and the
 * label mylog; nothing is shown to the user.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import util.LogHelpers;

public final class VolleyErrorLogger implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		LogHelpers.logError(error, LogHelpers.builder("Volley error : "), "mylog");
	}
}
