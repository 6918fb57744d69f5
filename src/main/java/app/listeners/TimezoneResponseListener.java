/*
 * Sets the whole process's default time zone from a location time-zone answer, but only when its
 * status is "OK". The activity argument is not kept.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.HomeActivity;

import org.json.JSONObject;

import java.util.TimeZone;

/** Gets the time zone of the device's location ({status, timeZoneId, ...}); the home clock then shows that zone's time. */
public final class TimezoneResponseListener implements Response.Listener {
    public TimezoneResponseListener(HomeActivity activity) {
    }

    @Override
    public final void onResponse(Object o) {
        // The cast requires the request to deliver a JSONObject; a String answer would throw
        // ClassCastException here.
        JSONObject response = (JSONObject) o;
        if ("OK".equals(response.optString("status"))) {
            // TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad timeZoneId still
            // changes the default.
            TimeZone.setDefault(TimeZone.getTimeZone(response.optString("timeZoneId")));
        }
    }
}
