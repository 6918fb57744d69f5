/*
 * Handles the category list reply for whichever movie screen made the request. Each constructor
 * sets one screen and leaves the other null, and onResponse uses that to pick the next step.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.MoviesMobileActivity;
import com.daldelor.magictv.MoviesOneActivity;

import org.json.JSONArray;

import models.CategoryItem;

/**
 * get_vod_categories of either movie screen: the server's categories go
 * into AppState.categories; then the screen asks the panel for its order.
 */
public final class CategoriesResponseListener implements Response.Listener {
    public final MoviesMobileActivity mobileActivity;
    public final MoviesOneActivity activity;

    public CategoriesResponseListener(MoviesMobileActivity mobileActivity) {
        this.mobileActivity = mobileActivity;
        this.activity = null;
    }

    public CategoriesResponseListener(MoviesOneActivity activity) {
        this.mobileActivity = null;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        try {
            JSONArray array = new JSONArray((String) result);
            // Categories are appended to whatever AppState.categories already holds. A bad element
            // stops the loop, but the ones added before it stay.
            for (int i = 0; i < array.length(); i++) {
                AppState.categories.add(CategoryItem.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The next step runs even when parsing failed, so the screen always moves on.
        if (mobileActivity != null) {
            MoviesMobileActivity.fetchCategories(mobileActivity);
        } else {
            MoviesOneActivity.reloadCategories(activity);
        }
    }
}
