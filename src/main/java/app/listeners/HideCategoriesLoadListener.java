/*
 * Reloads HideMobileCatActivity's category name list from a JSON array response and asks the
 * activity to refresh its display.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.HideMobileCatActivity;

import org.json.JSONArray;

public final class HideCategoriesLoadListener implements Response.Listener {
    public final HideMobileCatActivity activity;
    public HideCategoriesLoadListener(HideMobileCatActivity activity) { this.activity = activity; }
    @Override public void onResponse(Object o) {
        String response = (String) o;
        // Only each object's category_name is kept. A missing field throws and stops the loop,
        // leaving the names read so far.
        try { activity.categoryNames.clear(); JSONArray array = new JSONArray(response); for(int i = 0; i < array.length(); i++) activity.categoryNames.add(array.getJSONObject(i).getString("category_name")); HideMobileCatActivity.refreshCategories(activity); }
        catch (Exception e) { e.printStackTrace(); }
    }
}
