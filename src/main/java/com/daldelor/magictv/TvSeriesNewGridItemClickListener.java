/*
 * Sends a tapped grid entry to one of two detail screens, chosen by its stalkerUrl. An empty
 * stalkerUrl opens TvSeriesOldStalkerDetailActivity with the entry's seasonId. A non-empty one
 * stores the entry in SelectedSeries.selectedSeries and opens TvSeriesDetailActivity with its
 * seriesNumber. Both branches start for a result with the same request code.
 */
package com.daldelor.magictv;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.listeners.SelectedSeries;
import app.listeners.SeriesSeason;
import util.LogHelpers;

public final class TvSeriesNewGridItemClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesNewGridActivity.NewGridOwner owner;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SeriesSeason series = this.owner.activity.seriesList.get(position);
        // stalkerUrl must be non-null here, because isEmpty is called on it directly.
        if (series.stalkerUrl.isEmpty()) {
            Intent intent = new Intent(this.owner.activity, TvSeriesOldStalkerDetailActivity.class);
            intent.putExtra("seasonid", series.seasonId);
            this.owner.activity.startActivityForResult(intent, 7274);
        } else {
            // Only this branch updates SelectedSeries.selectedSeries; the other branch passes
            // nothing but the seasonid extra.
            SelectedSeries.selectedSeries = this.owner.activity.seriesList.get(position);
            Log.d("TvSeriesNewGridActivity", LogHelpers.builder("onItemClick: ")
                    .append(this.owner.activity.seriesList.get(position).seriesNumber).toString());
            Intent intent = new Intent(this.owner.activity, TvSeriesDetailActivity.class);
            intent.putExtra("seriesnumber", this.owner.activity.seriesList.get(position).seriesNumber);
            this.owner.activity.startActivityForResult(intent, 7274);
        }

    }

    public TvSeriesNewGridItemClickListener(TvSeriesNewGridActivity.NewGridOwner owner) {
        super();
        this.owner = owner;
    }
}
