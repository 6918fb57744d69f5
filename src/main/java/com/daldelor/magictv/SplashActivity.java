/*
 * Fills AppConfig from string resources, then chains two form posts: first the live categories,
 * then all live streams, which fillLive joins by category id into AppState and
 * ChannelItem.channelsById. The player screens share loadLive, params and post, so AppConfig must
 * be set before any of them runs. On success the splash starts Home and finishes. Every failure,
 * including a JSON parse error wrapped as a VolleyError, goes to SplashResponseListener.
 */
package com.daldelor.magictv;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.ChannelItem;
import app.listeners.SplashResponseListener;
import models.CategoryItem;
import util.AppHelpers;

/** The launcher: puts the account into AppConfig, loads the live categories and channels, then opens Home. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be set before loadLive, because params and post read these fields.
        AppConfig.baseUrl = getString(R.string.server_url);
        AppConfig.apiPath = getString(R.string.api_path);
        AppConfig.username = getString(R.string.account_username);
        AppConfig.password = getString(R.string.account_password);
        loadLive(this, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                proceed(SplashActivity.this);
            }
        }, new SplashResponseListener(this));
    }

    public static void proceed(SplashActivity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    /**
     * Loads the live categories, then every live stream, into AppState.categories (each with its
     * channels), AppState.allChannels and ChannelItem.channelsById; then calls done, or failed.
     */
    public static void loadLive(final Context context, final Response.Listener done, final Response.ErrorListener failed) {
        // The streams request is sent only after the categories answer, so the categories exist
        // when the streams are joined to them.
        post(context, params("get_live_categories"), new Response.Listener() {
            @Override
            public void onResponse(Object categoriesResult) {
                try {
                    final Vector<CategoryItem> categories = new Vector<>();
                    // An answer that is not a JSON array throws here; failed receives it wrapped
                    // in a VolleyError, and the streams request is never sent.
                    JSONArray array = new JSONArray((String) categoriesResult);
                    for (int i = 0; i < array.length(); i++) {
                        categories.add(CategoryItem.fromJson(array.getJSONObject(i)));
                    }
                    post(context, params("get_live_streams"), new Response.Listener() {
                        @Override
                        public void onResponse(Object streamsResult) {
                            try {
                                fillLive(categories, new JSONArray((String) streamsResult));
                            } catch (JSONException e) {
                                failed.onErrorResponse(new VolleyError(e));
                                // The return keeps done from running after a parse failure;
                                // AppState is unchanged, because fillLive writes to it only after
                                // every stream has parsed.
                                return;
                            }
                            // done receives null; callers read the loaded data from AppState.
                            done.onResponse(null);
                        }
                    }, failed);
                } catch (JSONException e) {
                    failed.onErrorResponse(new VolleyError(e));
                }
            }
        }, failed);
    }

    static void fillLive(Vector<CategoryItem> categories, JSONArray streams) throws JSONException {
        // Indexing by id lets each stream find its category in one lookup; if two categories share
        // an id, the later one wins.
        Map<String, CategoryItem> byId = new HashMap<>();
        for (CategoryItem category : categories) {
            byId.put(category.categoryId, category);
        }
        Vector<ChannelItem> channels = new Vector<>();
        for (int i = 0; i < streams.length(); i++) {
            ChannelItem channel = ChannelItem.fromJson(streams.getJSONObject(i));
            CategoryItem category = byId.get(channel.categoryId);
            // A stream with an unknown category gets no category name and joins no category, but
            // it is still added to allChannels.
            if (category != null) {
                channel.categoryName = category.categoryName;
                category.channels.add(channel);
            }
            channels.add(channel);
        }
        // AppState is replaced only here, after all streams have parsed, so a failure part way
        // through leaves the old data in place.
        AppState.categories.clear();
        AppState.categories.addAll(categories);
        AppState.allChannels.clear();
        AppState.allChannels.addAll(channels);
        ChannelItem.channelsById.clear();
        for (ChannelItem channel : channels) {
            // The map is keyed by channel name, so when two channels share a name the later one
            // wins.
            ChannelItem.channelsById.put(channel.name, channel);
        }
    }

    /** The account's form fields with the player API action. */
    public static HashMap<String, String> params(String action) {
        // Each call returns a new map, so a caller can add fields such as category_id without
        // affecting other requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", action);
        return params;
    }

    /** Posts the form to the player API; the answer (a String) goes to the listener. */
    public static void post(Context context, final Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        // Volley builds the POST body from getParams below.
        Request request = new StringRequest(Request.Method.POST, AppConfig.baseUrl + AppConfig.apiPath, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        // The first attempt times out after 10 s and the single retry after 20 s (10000 + 10000 ×
        // 1), so about 30 s pass before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off, so every load asks the server again.
        request.setShouldCache(false);
        Volley.newRequestQueue(context).add(request);
    }
}
