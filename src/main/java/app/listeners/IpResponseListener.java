/*
 * Takes the plain-text IP reply, trims off its newline, and passes the geo-IP lookup URL for that
 * address to HomeActivity.requestUrl.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.HomeActivity;

/** Gets the device's public IP ("ip\n") and asks the geo-IP service where it is, for the weather. */
public final class IpResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public IpResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        HomeActivity.requestUrl(activity, "http://ip-api.com/json/" + ((String) o).trim());
    }
}
