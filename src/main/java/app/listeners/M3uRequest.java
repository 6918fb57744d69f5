/*
 * Volley POST string request for the M3U player activity that posts the activity's requestParams
 * as a form-encoded body. The map is copied when Volley asks for the body, so later changes to
 * requestParams before dispatch are included; a null map posts no parameters.
 */
package app.listeners;

import com.daldelor.magictv.XExoPlayerM3UActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import util.AppHelpers;

public final class M3uRequest extends StringRequest {
    public final XExoPlayerM3UActivity activity;

    public M3uRequest(XExoPlayerM3UActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> getParams() {
        if (this.activity.requestParams == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
