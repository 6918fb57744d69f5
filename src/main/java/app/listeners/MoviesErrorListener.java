package app.listeners;

import com.daldelor.magictv.MoviesOneActivity;

import p0.Response;
import p0.VolleyError;

public final class MoviesErrorListener implements Response.ErrorListener {
    public final MoviesOneActivity activity;

    public MoviesErrorListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Even after a failure the category adapter is still initialized, so the screen continues
        // without this response.
        error.printStackTrace();
        MoviesOneActivity.initCategoryAdapter(this.activity);
    }
}
