package com.daldelor.magictv;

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

/** The launcher: puts the account into AppConfig, loads the live categories and channels, then opens Home. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.baseUrl = getString(R.string.server_url);
        AppConfig.apiPath = getString(R.string.api_path);
        AppConfig.username = getString(R.string.account_username);
        AppConfig.password = getString(R.string.account_password);
        loadLive(this, new p0.p_2.b_2() {
            @Override
            public void a(Object result) {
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
    public static void loadLive(final Context context, final p0.p_2.b_2 done, final p0.p_2.a_2 failed) {
        post(context, params("get_live_categories"), new p0.p_2.b_2() {
            @Override
            public void a(Object categoriesResult) {
                try {
                    final Vector<CategoryItem> categories = new Vector<>();
                    JSONArray array = new JSONArray((String) categoriesResult);
                    for (int i = 0; i < array.length(); i++) {
                        categories.add(CategoryItem.fromJson(array.getJSONObject(i)));
                    }
                    post(context, params("get_live_streams"), new p0.p_2.b_2() {
                        @Override
                        public void a(Object streamsResult) {
                            try {
                                fillLive(categories, new JSONArray((String) streamsResult));
                            } catch (JSONException e) {
                                failed.a(new p0.VolleyError(e));
                                return;
                            }
                            done.a(null);
                        }
                    }, failed);
                } catch (JSONException e) {
                    failed.a(new p0.VolleyError(e));
                }
            }
        }, failed);
    }

    static void fillLive(Vector<CategoryItem> categories, JSONArray streams) throws JSONException {
        Map<String, CategoryItem> byId = new HashMap<>();
        for (CategoryItem category : categories) {
            byId.put(category.categoryId, category);
        }
        Vector<ChannelItem> channels = new Vector<>();
        for (int i = 0; i < streams.length(); i++) {
            ChannelItem channel = ChannelItem.fromJson(streams.getJSONObject(i));
            CategoryItem category = byId.get(channel.categoryId);
            if (category != null) {
                channel.categoryName = category.categoryName;
                category.channels.add(channel);
            }
            channels.add(channel);
        }
        AppState.categories.clear();
        AppState.categories.addAll(categories);
        AppState.allChannels.clear();
        AppState.allChannels.addAll(channels);
        ChannelItem.channelsById.clear();
        for (ChannelItem channel : channels) {
            ChannelItem.channelsById.put(channel.name, channel);
        }
    }

    /** The account's form fields with the player API action. */
    public static HashMap<String, String> params(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", action);
        return params;
    }

    /** Posts the form to the player API; the answer (a String) goes to the listener. */
    public static void post(Context context, final Map<String, String> params, p0.p_2.b_2 listener, p0.p_2.a_2 errorListener) {
        p0.m_2 request = new q0.j_2(1, AppConfig.baseUrl + AppConfig.apiPath, listener, errorListener) {
            @Override
            public Map<String, String> B() {
                return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
            }

            @Override
            public Map<String, String> C() {
                return params;
            }
        };
        request.m = new p0.e_2(10000, 1);
        request.k = false;
        q0.k_2.a(context).a(request);
    }
}
