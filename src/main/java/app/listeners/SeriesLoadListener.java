/*
 * Builds TvSeriesMobileActivity's category list from a response whose third element holds a series
 * array. It then requests the series of the first real category. Favourite and History are
 * prepended, so server categories start at index 2. Empty data or any failure falls back to
 * selectFirstCategory.
 */
package app.listeners;

import com.android.volley.Response;
import android.util.Log;

import com.daldelor.magictv.R;
import com.daldelor.magictv.TvSeriesMobileActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

import adapters.CategoryAdapter;
import comparators.CategoryOrderComparator;
import models.CategoryItem;
import models.SavedCategory;

public final class SeriesLoadListener implements Response.Listener {
    public final TvSeriesMobileActivity activity;
    public SeriesLoadListener(TvSeriesMobileActivity a) { activity = a; }
    @Override public void onResponse(Object o) {
        String response = (String) o;
        // Both the outer array and its series array must be non-empty; otherwise the else branch
        // selects the first category.
        try { JSONArray arr = new JSONArray(response); if (arr.length() > 0 && arr.getJSONObject(2).getJSONArray("series") != null && arr.getJSONObject(2).getJSONArray("series").length() > 0) {
            for (int i = 0; i < arr.getJSONObject(2).getJSONArray("series").length(); i++) {
                // Only entries whose type is "series" are kept.
                if (arr.getJSONObject(2).getJSONArray("series").getJSONObject(i).getString("type").equals("series")) activity.categories.add(SavedCategory.fromJson(arr.getJSONObject(2).getJSONArray("series").getJSONObject(i)));
            }
            Collections.sort(activity.categories, CategoryOrderComparator.INSTANCE);
            // Only enabled categories that the server lists and that are not hidden contribute a name to categoryIds.
            for (SavedCategory s : activity.categories) if (s.enabled == 1 && AppState.findCategory(s.realName) != null) activity.categoryIds.add(s.name);
            // Inserting at 0 and 1 shifts the list, so [Drama, Kids] becomes [Favourite, History,
            // Drama, Kids].
            activity.categoryIds.add(0, activity.getResources().getString(R.string.favourite));
            activity.categoryIds.add(1, activity.getResources().getString(R.string.history));
            // Selecting index 2 highlights the first server category, which is the one loaded
            // below.
            activity.categoryList.setAdapter(new CategoryAdapter(activity, activity.categoryIds, 3)); activity.categoryList.requestFocus(); activity.categoryList.setSelection(2); activity.inSearchMode = true;
            Log.d("TvSeriesMobileActivity", "Fresh Load: 5");
            // nameMap turns the shown name back into the server name. If no server category
            // survived the filter, get(2) throws and the catch falls back to selectFirstCategory.
            String realName = SavedCategory.nameMap.get(activity.categoryIds.get(2)); if (realName == null) realName = activity.categoryIds.get(2); CategoryItem item = AppState.findCategory(realName);
            activity.requestParams = new HashMap<>(); activity.requestParams.clear(); activity.requestParams.put("username", AppConfig.username); activity.requestParams.put("password", AppConfig.password); activity.requestParams.put("action", "get_series"); activity.requestParams.put("category_id", item.categoryId); activity.loadSeries();
        } else TvSeriesMobileActivity.selectFirstCategory(activity); } catch (Exception e) { TvSeriesMobileActivity.selectFirstCategory(activity); e.printStackTrace(); }
    }
}
