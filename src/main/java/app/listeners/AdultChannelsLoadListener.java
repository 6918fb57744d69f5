/*
 * Handles the category list response for AdultActivity. It scans the categories for one whose name
 * mentions adult content. It then points the activity's shared request parameters at that
 * category's live streams and starts loading them.
 */
package app.listeners;

import com.android.volley.Response;
import android.util.Log;

import com.daldelor.magictv.AdultActivity;

import java.util.HashMap;

import org.json.JSONArray;

import models.CategoryItem;

public final class AdultChannelsLoadListener implements Response.Listener {
    public final AdultActivity activity;
    public AdultChannelsLoadListener(AdultActivity a) { activity = a; }
    @Override public void onResponse(Object o) {
        String response = (String) o;
        // The scan is case-insensitive and stops at the first match, so "XXX Adults" matches. With
        // no match or an empty id nothing is requested, and any parse error is only printed.
        String catId = null; try { JSONArray arr = new JSONArray(response); for (int i = 0; i < arr.length(); i++) { CategoryItem c = CategoryItem.fromJson(arr.getJSONObject(i)); Log.d("AdultActivity", "onResponse: " + c.categoryName); if (c.categoryName.toLowerCase().contains("adults") || c.categoryName.toLowerCase().contains("adult")) { catId = c.categoryId; break; } } if (catId != null && !catId.isEmpty()) { activity.requestParams = new HashMap<>(); activity.requestParams.clear(); activity.requestParams.put("username", AppConfig.username); activity.requestParams.put("password", AppConfig.password); activity.requestParams.put("action", "get_live_streams"); activity.requestParams.put("category_id", catId); AdultActivity.loadLiveStreams(activity); } } catch (Exception e) { e.printStackTrace(); }
    }
}
