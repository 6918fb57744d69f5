/*
 * Logs a Volley failure through LogHelpers with a builder that starts with "Volley error : " and
 * the tag "mylog"; nothing is retried here.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import util.LogHelpers;

/**
 * Logs a failed series-list request under tag "mylog".
 */
public final class SeriesListErrorLogger implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        LogHelpers.logError(error, LogHelpers.builder("Volley error : "), "mylog");
    }
}
