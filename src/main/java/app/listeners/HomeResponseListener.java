/*
 * Volley success handler for the home screen that parses the string response as JSON. When the
 * JSON has a "back" key, it loads that image with Glide into a HomeBackgroundTarget built from
 * this listener.
 */
package app.listeners;

import com.daldelor.magictv.HomeActivity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

public final class HomeResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public HomeResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        // A null response is skipped silently; JSON that fails to parse is skipped with a printed
        // stack trace.
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.has("back")) {
                    // Loads the image named by "back" into the home background target.
                    Glide.with(this.activity).load(jObj.getString("back")).p().f(x0.l.a).into(new HomeBackgroundTarget(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
