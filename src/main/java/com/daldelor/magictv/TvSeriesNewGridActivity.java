/*
 * Shows the same category grid as TvSeriesGridActivity and reuses its static load for the loading
 * dialog, the get_series request and the filling of AppState.allSeries. It differs in holding the
 * entries in a Vector and in using its own click and dismiss listeners, which reach the activity
 * through NewGridOwner.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.Vector;

import app.listeners.SeriesSeason;

/**
 * A grid of the series of one category (extra "category_id"); a tap opens the detail screen of the
 * entry's kind (TvSeriesOldStalkerDetailActivity for the account's server).
 */
public class TvSeriesNewGridActivity extends AppCompatActivity {

    public static final class NewGridOwner {
        public final TvSeriesNewGridActivity activity;

        public NewGridOwner(TvSeriesNewGridActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * load clears and refills this list, and grid positions index into it.
     */
    public Vector<SeriesSeason> seriesList = new Vector<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_grid);
        NewGridOwner owner = new NewGridOwner(this);
        GridView grid = findViewById(R.id.series_grid);
        grid.setOnItemClickListener(new TvSeriesNewGridItemClickListener(owner));
        TvSeriesGridActivity.load(this, grid, seriesList, new TvSeriesNewGridDismissListener(owner));
    }
}
