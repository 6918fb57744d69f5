/*
 * Shows the header of a series chosen from a grid, taking its id from the "seasonid" extra and
 * using TvSeriesDetailActivity's lookup in AppState.allSeries and its header code. An id that is
 * not listed leaves the bare layout.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;

import models.SeriesItem;

/** Shows the series a grid entry without a portal opened ("seasonid": its series id). */
public class TvSeriesOldStalkerDetailActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_detail);
        SeriesItem item = TvSeriesDetailActivity.find(getIntent().getStringExtra("seasonid"));
        if (item != null) {
            TvSeriesDetailActivity.showHeader(this, item.name, item.imageUrl, item.releaseDate, item.rating);
        }
    }
}
