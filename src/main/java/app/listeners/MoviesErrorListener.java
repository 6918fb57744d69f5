/*
 * Volley error handler for the movie screens that prints the error and still shows the categories.
 * It calls MoviesMobileActivity.showCategories when built for the mobile activity and
 * MoviesOneActivity.initCategoryAdapter otherwise.
 */
package app.listeners;

import com.daldelor.magictv.MoviesMobileActivity;
import com.daldelor.magictv.MoviesOneActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MoviesErrorListener implements Response.ErrorListener {
    public final MoviesOneActivity activity;
    public MoviesMobileActivity mobileActivity;

    public MoviesErrorListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    public MoviesErrorListener(MoviesMobileActivity mobileActivity) {
        this.activity = null;
        this.mobileActivity = mobileActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // mobileActivity is set only by the second constructor, so it decides the branch.
        if (mobileActivity != null) MoviesMobileActivity.showCategories(mobileActivity); else MoviesOneActivity.initCategoryAdapter(this.activity);
    }
}
