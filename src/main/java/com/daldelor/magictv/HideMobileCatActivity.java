/*
 * Hands the categories answer to a HideCategoriesLoadListener bound to this activity instead of
 * the inherited parsing. refreshCategories redraws through the inherited showCategories from
 * categoryNames, which starts empty.
 */
package com.daldelor.magictv;

import java.util.Vector;

import app.listeners.HideCategoriesLoadListener;
import com.android.volley.Response;

/** The phone form of HideCatActivity: HideCategoriesLoadListener takes the categories answer. */
public class HideMobileCatActivity extends HideCatActivity {
    public Vector<String> categoryNames = new Vector<>();

    @Override
    public Response.Listener<String> categoriesListener() {
        // One listener is made per categoriesListener call, before any answer arrives, and every
        // answer goes to it.
        final HideCategoriesLoadListener listener = new HideCategoriesLoadListener(this);
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        };
    }

    public static void refreshCategories(HideMobileCatActivity activity) {
        // showCategories also stores this vector as names, so select-all then works on it.
        activity.showCategories(activity.categoryNames);
    }
}
