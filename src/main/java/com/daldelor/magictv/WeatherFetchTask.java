/*
 * Fetches a weather JSON document over HTTP on a background thread and shows a summary on the home
 * screen. doInBackground returns the raw response text, or null on failure. onPostExecute reduces
 * that text with the parse helpers to a small JSON object holding the icon code, condition,
 * location and three formatted temperatures, then writes them into HomeActivity's views. The
 * public fields keep the last parsed values. The listener has to be a HomeActivity, because the
 * callback interface declares no methods and the listener is cast outside any try block.
 */
package com.daldelor.magictv;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherFetchTask extends AsyncTask {
    /**
     * When this is left null the response is still parsed, but no view is updated.
     */
    public WeatherFetchTask.WeatherTaskCallback listener = null;
    public String weatherMain = null;
    public String icon = null;
    public String location = null;
    public String temp = null;
    public String tempMin = null;
    public String tempMax = null;

    /**
     * A marker type with no methods; onPostExecute reaches the views by casting the listener to
     * HomeActivity.
     */
    public static interface WeatherTaskCallback {
    }

    @Override
    public final void onPreExecute() {
        // The callback needs no preparation before the request runs.
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Only the first parameter is used, and it must be the URL string.
        String[] urls = {(String) params[0]};
        Log.d("WeatherTask", "doinBackground weather task");
        String address = urls[0];
        String result = null;
        HttpURLConnection connection = null;
        InputStream stream = null;

        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("GET");
            // The 5000 ms limit applies only to establishing the connection; no read timeout is
            // set.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.connect();
            StringBuffer buffer = new StringBuffer();
            stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with CRLF endings, which the JSON parser treats as
                // whitespace.
                buffer.append(line + "\r\n");
            }
            stream.close();
            connection.disconnect();
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stream and connection are released again in every case.
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null when the request or the read failed; onPostExecute then skips parsing and the view
        // update.
        return result;
    }

    @Override
    public final void onPostExecute(Object response) {
        String json = (String) response;
        // A response of five characters or fewer skips the summary step and reaches the display
        // block unchanged.
        if (json != null && json.length() > 5) {
            try {
                this.icon = this.parseWeatherField(json, "icon");
                this.weatherMain = this.parseWeatherField(json, "main");
                // Without a weather entry the method returns before the listener block, so the
                // views keep their old values.
                if (this.weatherMain == null) {
                    return;
                }

                JSONObject summary = new JSONObject();
                JSONObject weather = new JSONObject(json);
                this.location = this.parseLocation(weather);
                this.temp = this.parseTemperature("temp", weather);
                this.tempMin = this.parseTemperature("temp_min", weather);
                this.tempMax = this.parseTemperature("temp_max", weather);
                // Concatenating with "" turns a null min or max into the text "null", so both keys
                // always hold strings in the summary.
                this.tempMin = "" + this.tempMin;
                this.tempMax = "" + this.tempMax;
                summary.put("imageCode", this.icon);
                summary.put("weather", this.weatherMain);
                summary.put("location", this.location);
                summary.put("current_temp", this.temp);
                summary.put("min_temp", this.tempMin);
                summary.put("max_temp", this.tempMax);
                // From here json holds the summary instead of the raw response, and the display
                // block below reads it.
                json = summary.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.listener != null) {
            HomeActivity home = (HomeActivity) this.listener;
            if (json != null) {
                try {
                    JSONObject summary = new JSONObject(json);
                    // Views are only touched when the weather key holds a value; a missing key
                    // such as location throws and is caught below.
                    if (!summary.isNull("weather")) {
                        home.cityView.setText((String) summary.get("location"));
                        home.maxTempView.setText((String) summary.get("max_temp"));
                        home.minTempView.setText((String) summary.get("min_temp"));
                        home.weatherConditionView.setText("Feels Like " + (String) summary.get("weather"));
                        Resources resources = home.getBaseContext().getResources();
                        // The drawable name is "a" followed by the icon code, looked up in the app
                        // package; identifier 0 means no such drawable, and the current icon
                        // stays.
                        int identifier = home.getResources()
                                .getIdentifier("a" + (String) summary.get("imageCode"), "drawable", "com.daldelor.magictv");
                        if (identifier != 0) {
                            Drawable drawable = resources.getDrawable(identifier);
                            home.weatherIcon.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("WeatherTask", "exception in update weather " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Reads the given key from the entries of the weather array. With several entries the loop
     * keeps the last entry's value. A missing weather key or an empty array returns null, and so
     * does a JSON parse error. A non-string value throws ClassCastException, which is left for the
     * caller's catch.
     */
    public final String parseWeatherField(String json, String key) {
        String value = null;
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.isNull("weather")) {
                    return null;
                }

                JSONArray entries = (JSONArray) object.get("weather");
                for (int i = 0; i < entries.length(); i++) {
                    value = (String) ((JSONObject) entries.get(i)).get(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public final String parseTemperature(String key, JSONObject weather) {
        String text;

        try {
            // Kelvin to Celsius, rounded to whole degrees.
            double degrees = Math.round(((JSONObject) weather.get("main")).getDouble(key) - 273.15);
            StringBuilder builder;
            // The current temperature gets a degree-Celsius sign and min or max get a bare degree
            // sign, so 27 becomes "27 ℃" or "27°"; a missing main object or key returns null.
            if (key == "temp") {
                builder = new StringBuilder();
                builder.append(String.format("%.0f", Double.valueOf(degrees)));
                builder.append(" \u2103");
            } else {
                builder = new StringBuilder();
                builder.append(String.format("%.0f", Double.valueOf(degrees)));
                builder.append('\u00b0');
            }
            text = builder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            text = null;
        }

        return text;
    }

    /**
     * Joins the top-level name with sys.country, e.g. name "Oslo" and country "NO" give "Oslo,
     * NO"; if either is missing the result is null.
     */
    public final String parseLocation(JSONObject weather) {
        String text;

        try {
            JSONObject sys = (JSONObject) weather.get("sys");
            text = weather.getString("name") + ", " + sys.getString("country");
        } catch (JSONException e) {
            e.printStackTrace();
            text = null;
        }

        return text;
    }
}
