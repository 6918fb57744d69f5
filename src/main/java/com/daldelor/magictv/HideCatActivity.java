/*
 * Loads the series category names with a HideCatRequest and shows them as checkboxes whose state
 * is read from the seriesptable table each time a row is drawn. Item clicks go to
 * HideCatItemClickListener with the same database. The select-all box adds or removes one entry
 * per listed name and then calls showCategories to redraw. categoriesListener is the hook that
 * subclasses replace to handle the answer; the base version parses the names and passes them to
 * showCategories, which also stores them in names for the select-all loop.
 */
package com.daldelor.magictv;

import com.android.volley.toolbox.Volley;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import app.listeners.AppConfig;
import app.listeners.HideCatItemClickListener;
import app.listeners.HideCatRequest;
import app.listeners.PrintErrorListener;
import database.SeriesPreferencesDb;
import com.android.volley.Response;

/**
 * The server's series categories, each with a box checked while it is shown. A category is hidden
 * by having AppConfig.baseUrl + its name in the "seriesptable" table, which the category lists leave out.
 */
public class HideCatActivity extends Activity {
    public CheckBox selectAllCheckBox;
    public HashMap<String, String> requestParams;
    public ListView listView;
    public SeriesPreferencesDb db;
    /**
     * Empty until the first answer, so select-all then changes nothing in the table and only
     * redraws an empty list.
     */
    public List<String> names = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_cat);
        db = new SeriesPreferencesDb(this);
        listView = findViewById(R.id.hide_cat_list);
        selectAllCheckBox = findViewById(R.id.select_all);
        listView.setOnItemClickListener(new HideCatItemClickListener(this, db));
        // Checked shows every listed category, unchecked hides them all.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String name : names) {
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // gives the new state.
                    if (selectAllCheckBox.isChecked()) {
                        db.removeEntry(AppConfig.baseUrl + name, "seriesptable");
                    } else {
                        db.addEntry(AppConfig.baseUrl + name, "seriesptable");
                    }
                }
                // Redraws the rows and sets the select-all box again from the table.
                showCategories(names);
            }
        });
        requestParams = SplashActivity.params("get_series_categories");
        Volley.newRequestQueue(this).add(new HideCatRequest(this, AppConfig.baseUrl + AppConfig.apiPath, categoriesListener(), new PrintErrorListener()));
    }

    /** Takes the categories answer ([{category_name}, ...]). */
    public Response.Listener<String> categoriesListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Vector<String> found = new Vector<>();
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        // A missing category_name throws, the catch drops the whole answer, and
                        // names keeps its earlier value.
                        found.add(array.getJSONObject(i).getString("category_name"));
                    }
                    showCategories(found);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void showCategories(List<String> categoryNames) {
        names = categoryNames;
        // The table is read once here for the select-all state; rows read it again on every draw
        // so they follow later changes.
        Vector<String> hidden = db.getValues("seriesptable");
        boolean all = true;
        for (String name : names) {
            // all stays true only if no name is hidden; an empty list also leaves it true, so the
            // box shows checked.
            all &= !hidden.contains(AppConfig.baseUrl + name);
        }
        selectAllCheckBox.setChecked(all);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.hide_cat_row, R.id.cat_checkbox, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckBox box = (CheckBox) super.getView(position, convertView, parent);
                // Reads the table on every row draw, so a change to the table shows as soon as the
                // row is redrawn.
                box.setChecked(!db.getValues("seriesptable").contains(AppConfig.baseUrl + getItem(position)));
                return box;
            }
        });
    }
}
