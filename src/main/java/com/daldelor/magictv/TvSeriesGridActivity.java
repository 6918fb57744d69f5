/*
 * Lists one category's series in a grid. onCreate attaches the grid's click listener and hands the
 * grid, the activity's seriesList and a dismiss listener to load. load shows a "Loading..." dialog
 * and POSTs get_series. On success it fills AppState.allSeries, sorts the series with
 * SeriesAirDateComparator, and rebuilds both seriesList and the grid adapter. The dialog is
 * dismissed on success, on a parse failure and on a network error alike, so the dismiss listener
 * always runs once the request ends. TvSeriesNewGridActivity reuses load with its own list and
 * listeners.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

import app.listeners.AppState;
import app.listeners.SeriesSeason;
import models.SeriesItem;

/** A grid of the series of one category (extra "category_id"); a tap opens TvSeriesDetailActivity. */
public class TvSeriesGridActivity extends AppCompatActivity {

    /**
     * Wraps the activity so the grid's click listener and the dialog's dismiss listener can reach
     * it.
     */
    public static final class GridOwner {
        public final TvSeriesGridActivity activity;

        public GridOwner(TvSeriesGridActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * load fills this list, and the grid adapter is built over this same list, so grid positions
     * index into it.
     */
    public List<SeriesSeason> seriesList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_grid);
        GridOwner owner = new GridOwner(this);
        GridView grid = findViewById(R.id.series_grid);
        grid.setOnItemClickListener(new TvSeriesGridItemClickListener(owner));
        load(this, grid, seriesList, new TvSeriesGridDismissListener(owner));
    }

    /**
     * POSTs get_series for the "category_id" extra while a loading dialog shows; the series go into
     * AppState.allSeries and, newest first, into list and grid.
     */
    static void load(final Activity activity, final GridView grid, final List<SeriesSeason> list, DialogInterface.OnDismissListener onDismiss) {
        final Dialog dialog = new AlertDialog.Builder(activity).setMessage("Loading...").create();
        // The listener is set before show so that every dismissal, from either callback below,
        // reaches it.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        Map<String, String> params = SplashActivity.params("get_series");
        params.put("category_id", activity.getIntent().getStringExtra("category_id"));
        SplashActivity.post(activity, params, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                try {
                    Vector<SeriesItem> items = new Vector<>();
                    JSONArray arr = new JSONArray((String) result);
                    for (int i = 0; i < arr.length(); i++) {
                        items.add(SeriesItem.fromJson(arr.getJSONObject(i), Calendar.getInstance()));
                    }
                    // The series are stored before the sort, so a detail screen can find any of
                    // them by id.
                    AppState.setAllSeries(items);
                    Collections.sort(items, new SeriesAirDateComparator());
                    // Cleared so that a later answer replaces the entries instead of adding to
                    // them.
                    list.clear();
                    for (SeriesItem item : items) {
                        SeriesSeason entry = new SeriesSeason();
                        // seriesNumber and seasonId both carry the series id.
                        entry.seriesNumber = item.seriesId;
                        entry.seasonId = item.seriesId;
                        entry.name = item.name;
                        list.add(entry);
                    }
                    // ArrayAdapter shows the toString of each entry in the category_row label.
                    grid.setAdapter(new ArrayAdapter<>(activity, R.layout.category_row, R.id.label, list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }
}
