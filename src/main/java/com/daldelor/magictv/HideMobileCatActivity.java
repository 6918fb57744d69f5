package com.daldelor.magictv;

import java.util.Vector;

import app.listeners.HideCategoriesLoadListener;
import p0.Response;

/** The phone form of HideCatActivity: HideCategoriesLoadListener takes the categories answer. */
public class HideMobileCatActivity extends HideCatActivity {
    public Vector<String> categoryNames = new Vector<>();

    @Override
    public Response.Listener<String> categoriesListener() {
        return new HideCategoriesLoadListener(this)::a;
    }

    public static void refreshCategories(HideMobileCatActivity activity) {
        activity.showCategories(activity.categoryNames);
    }
}
