/*
 * Handles the series category answer for TvSeriesOneActivity. It keeps the "series"-type entries
 * in seriesItems, sorts them and builds categoryKeys with favourite and history first. It then
 * shows those keys in categoryList and selects the first real category. Finally it builds
 * get_series requestParams for that category before calling fetchSeries. Any empty answer or
 * exception ends in TvSeriesOneActivity.showCategories instead.
 */
package app.listeners;

import android.util.Log;

import com.daldelor.magictv.HomeActivity;
import com.daldelor.magictv.R;
import com.daldelor.magictv.TvSeriesOneActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

import comparators.CategoryOrderComparator;
import adapters.CategoryAdapter;
import models.CategoryItem;
import models.SavedCategory;
import com.android.volley.Response;

/**
 * Response listener that turns the category answer into the category list and the first series
 * request.
 */
public final class TvSeriesOneLoadListener implements Response.Listener {
    public final TvSeriesOneActivity activity;

    public TvSeriesOneLoadListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        // The cast assumes a string request; any other response type throws outside the try.
        String response = (String) o;
        try {
            JSONArray categoriesArray = new JSONArray(response);
            if (categoriesArray.length() > 0) {
                // Only the third element of the top-level array is read, for its "series" array.
                // An array with fewer than three elements makes getJSONObject throw, which ends in
                // the catch fallback.
                JSONArray categories = categoriesArray.getJSONObject(2).getJSONArray("series");
                if (categories != null && categories.length() > 0) {
                    for (int i = 0; i < categories.length(); i++) {
                        // Only entries whose "type" is "series" are kept; an entry without "type"
                        // throws and ends in the fallback.
                        if (categories.getJSONObject(i).getString("type").equals("series")) {
                            // seriesItems and categoryKeys are appended to and never cleared here,
                            // so each answer adds to whatever they already hold.
                            this.activity.seriesItems.add(SavedCategory.fromJson(categories.getJSONObject(i)));
                        }
                    }
                    // Sorting comes before the names are collected, so the list follows the
                    // comparator's order.
                    Collections.sort(this.activity.seriesItems, CategoryOrderComparator.INSTANCE);
                    for (SavedCategory savedCategory : this.activity.seriesItems) {
                        // Only enabled categories that the server lists and that are not hidden become names in the list.
                        if (savedCategory.enabled == 1 && AppState.findCategory(savedCategory.realName) != null) {
                            this.activity.categoryKeys.add(savedCategory.name);
                        }
                    }
                    // Favourite and history take positions 0 and 1 and push earlier entries down
                    // by two, which is why index 2 is used below. With no enabled category, index
                    // 2 does not exist and the fallback runs.
                    this.activity.categoryKeys.add(0, this.activity.getResources().getString(R.string.favourite));
                    this.activity.categoryKeys.add(1, this.activity.getResources().getString(R.string.history));
                    // The CategoryAdapter's third argument is 4 on a TV device and 6 otherwise.
                    if (HomeActivity.isTvDevice(this.activity.uiModeManager, this.activity.displayMetrics.densityDpi)) {
                        this.activity.categoryList.setAdapter(new CategoryAdapter(this.activity, this.activity.categoryKeys, 4));
                    } else {
                        this.activity.categoryList.setAdapter(new CategoryAdapter(this.activity, this.activity.categoryKeys, 6));
                    }
                    this.activity.categoryList.requestFocus();
                    // For example, enabled categories A and C give keys [favourite, history, A,
                    // C], so selection 2 is A.
                    this.activity.categoryList.setSelection(2);
                    this.activity.channelsCategoryView.setText("" + ((String) this.activity.categoryKeys.get(2)));
                    // The flag is set only on this success path, never by the fallbacks.
                    this.activity.useCachedCategories = true;
                    Log.d("TvSeriesOneActivity", "Fresh Load: 5");
                    // SavedCategory.nameMap maps a shown name to its lookup name; a name with no entry is
                    // used as is.
                    String fixedName = (String) SavedCategory.nameMap.get(this.activity.categoryKeys.get(2));
                    if (fixedName == null) {
                        fixedName = (String) this.activity.categoryKeys.get(2);
                    }
                    // A null result would throw at item.categoryId below and end in the catch
                    // fallback.
                    CategoryItem item = AppState.findCategory(fixedName);
                    // The parameters are rebuilt from scratch each time, so none carry over from
                    // an earlier request.
                    this.activity.requestParams = new HashMap();
                    this.activity.requestParams.clear();
                    // Credentials come from AppConfig and go with every series request built here.
                    this.activity.requestParams.put("username", AppConfig.username);
                    this.activity.requestParams.put("password", AppConfig.password);
                    this.activity.requestParams.put("action", "get_series");
                    this.activity.requestParams.put("category_id", item.categoryId);
                    // requestParams is complete before fetchSeries is called, and
                    // SeriesListRequest copies the map only when Volley asks for parameters.
                    this.activity.fetchSeries();
                    // Returning skips the showCategories fallback below.
                    return;
                }
            }
            // Reached when the top-level array or the series list is empty.
            TvSeriesOneActivity.showCategories(this.activity);
        } catch (Exception e) {
            TvSeriesOneActivity.showCategories(this.activity);
            e.printStackTrace();
        }
    }
}
