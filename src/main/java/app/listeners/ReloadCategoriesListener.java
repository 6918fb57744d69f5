/*
 * Turns the panel's saved movie categories into the category list of whichever movie screen sent
 * the request. Each constructor fills one screen field, and every step below uses that screen's
 * own lists and views. On success it builds the rows, selects the first panel category and starts
 * the get_vod_streams request for it. On any failure it hands over to the screen's own fallback.
 */
package app.listeners;

import com.android.volley.Response;
import android.app.Activity;
import android.widget.ListView;

import com.daldelor.magictv.HomeActivity;
import com.daldelor.magictv.MoviesMobileActivity;
import com.daldelor.magictv.MoviesOneActivity;
import com.daldelor.magictv.R;
import com.daldelor.magictv.SplashActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

import adapters.CategoryAdapter;
import comparators.CategoryOrderComparator;
import models.CategoryItem;
import models.SavedCategory;

/**
 * The panel's movie order ([1].movies) for either movie screen: the enabled entries that name a
 * listed server category, in panel order, after Favourite and History; then the first one's movies.
 * With no such entry, or on a bad reply, the screen shows the server's list instead.
 */
public final class ReloadCategoriesListener implements Response.Listener {
    public final MoviesMobileActivity mobileActivity;
    public final MoviesOneActivity activity;

    public ReloadCategoriesListener(MoviesMobileActivity mobileActivity) {
        this.mobileActivity = mobileActivity;
        this.activity = null;
    }

    public ReloadCategoriesListener(MoviesOneActivity activity) {
        this.mobileActivity = null;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        try {
            // Both lists belong to the screen and are only appended to, so a second reply adds to
            // the entries of the first.
            Vector<SavedCategory> saved = mobileActivity != null ? mobileActivity.savedCategories : activity.categoryItems;
            Vector<String> names = mobileActivity != null ? mobileActivity.savedCategoryNames : activity.categoryNames;
            // The reply must be an array whose element 1 holds a movies array; any other shape
            // throws, and the screen falls back.
            JSONArray entries = new JSONArray((String) result).getJSONObject(1).getJSONArray("movies");
            for (int i = 0; i < entries.length(); i++) {
                saved.add(SavedCategory.fromJson(entries.getJSONObject(i)));
            }
            // Sorting comes before filtering, so the row order follows the comparator and not the
            // order of the reply.
            Collections.sort(saved, CategoryOrderComparator.INSTANCE);
            for (SavedCategory category : saved) {
                // Entries that are disabled, or whose realName matches no category by name or id,
                // are left out. For example, panel order Sports, News with News unknown to the
                // server gives the rows Favourite, History, Sports.
                if (category.enabled == 1 && AppState.findCategory(category.realName) != null) {
                    names.add(category.name);
                }
            }
            if (names.isEmpty()) {
                fallBack();
                return;
            }
            String first = names.get(0);
            // The displayed name is mapped back to the server's name through SavedCategory.nameMap
            // before the category is looked up.
            CategoryItem category = AppState.findCategory(SavedCategory.nameMap.get(first));
            HashMap<String, String> params = SplashActivity.params("get_vod_streams");
            params.put("category_id", category.categoryId);
            Activity screen = mobileActivity != null ? mobileActivity : activity;
            ListView list = mobileActivity != null ? mobileActivity.categoryList : activity.categoryList;
            // The two fixed rows are inserted only after the empty check above, so they never
            // count as panel entries.
            names.add(0, screen.getString(R.string.favourite));
            names.add(1, screen.getString(R.string.history));
            // The mode is 3 on the phone screen; on the other screen it is 4 for a TV device and 6
            // otherwise.
            int mode = mobileActivity != null ? 3 : HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi) ? 4 : 6;
            list.setAdapter(new CategoryAdapter(screen, names, mode));
            list.requestFocus();
            // Row 2 is the first panel category, which matches the movies requested below.
            list.setSelection(2);
            if (mobileActivity != null) {
                // The flag and the params are set on the screen before its fetch method is called.
                mobileActivity.useSavedCategories = true;
                mobileActivity.requestParams = params;
                mobileActivity.fetchMovies();
            } else {
                activity.categoryText.setText(first);
                activity.useNameMap = true;
                activity.requestParams = params;
                activity.fetchVodStreams();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, even one thrown after the rows were set, makes the screen show the
            // server's list instead.
            fallBack();
        }
    }

    private void fallBack() {
        if (mobileActivity != null) {
            MoviesMobileActivity.showCategories(mobileActivity);
        } else {
            MoviesOneActivity.initCategoryAdapter(activity);
        }
    }
}
