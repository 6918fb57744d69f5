/*
 * Opens the detail screen for a tapped grid entry. The entry at the clicked position in the owner
 * activity's seriesList goes into the shared SelectedSeries.selectedSeries field, and its
 * seriesNumber goes to TvSeriesDetailActivity as the "seriesnumber" extra. The click position
 * indexes seriesList directly, so the adapter has to show that list in the same order.
 */
package com.daldelor.magictv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.listeners.SelectedSeries;

public final class TvSeriesGridItemClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesGridActivity.GridOwner owner;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SelectedSeries.selectedSeries = this.owner.activity.seriesList.get(position);
        Intent intent = new Intent(this.owner.activity, TvSeriesDetailActivity.class);
        intent.putExtra("seriesnumber", this.owner.activity.seriesList.get(position).seriesNumber);
        this.owner.activity.startActivity(intent);
    }

    public TvSeriesGridItemClickListener(TvSeriesGridActivity.GridOwner owner) {
        super();
        this.owner = owner;
    }
}
