/*
 * Volley POST string request for the hide-category screen that sends the activity's requestParams
 * as a form body. getParams copies the map only when Volley builds the body, so requestParams must
 * be filled before the request is dispatched; a null map sends no parameters.
 */
package app.listeners;

import com.daldelor.magictv.HideCatActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import util.AppHelpers;

public final class HideCatRequest extends StringRequest {
    public final HideCatActivity activity;

    @Override
    public final Map<String, String> getHeaders() {
        return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    public HideCatRequest(HideCatActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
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
