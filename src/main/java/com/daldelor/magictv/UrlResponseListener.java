/*
 * Takes a JSON answer holding lat and lon and stores both as strings in AppConfig. It then asks
 * the home screen to fetch the weather, so that fetch runs only after the coordinates are set.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import app.listeners.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Gets the geo-IP answer ({lat, lon, ...}), keeps the location in AppConfig and shows its weather. */
public final class UrlResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public UrlResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        // The answer must already be a JSONObject, because a String answer would fail this cast.
        JSONObject response = (JSONObject) o;
        try {
            // Both values are read before either is stored, so a missing or non-numeric lon leaves
            // AppConfig unchanged and no weather is fetched.
            String lat = String.valueOf(response.getDouble("lat"));
            String lon = String.valueOf(response.getDouble("lon"));
            AppConfig.latitude = lat;
            AppConfig.longitude = lon;
            activity.fetchWeather();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
