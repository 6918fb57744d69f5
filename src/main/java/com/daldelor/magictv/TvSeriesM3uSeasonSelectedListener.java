/*
 * Reloads the episode list when a season is selected. The season number is read from the selected
 * row's season_number text, and the matching SeasonGroup is looked up in AppState.seasonsByNumber.
 * Its episodes then replace the contents of the activity's episodes list. HomeActivity.isTvDevice
 * decides whether the TV or the phone adapter is notified; both adapters show the same list.
 */
package com.daldelor.magictv;

import android.app.UiModeManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.listeners.AppState;
import models.SeasonGroup;

public final class TvSeriesM3uSeasonSelectedListener implements AdapterView.OnItemSelectedListener {
    public final TvSeriesM3uDetailActivity.M3uOwner owner;
    public final UiModeManager uiModeManager;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            Log.d("MoviesVivaDramaDetailAc", "onItemSelected: called...");
            TextView seasonView = view.findViewById(R.id.season_number);
            // The row text must parse as an integer after trimming, e.g. " 3 " gives 3; otherwise
            // the exception is caught before the list is cleared, and the old episodes stay.
            this.owner.activity.seasonNumber = Integer.parseInt(seasonView.getText().toString().trim());
            // The list is cleared and refilled in place instead of replaced, so adapters holding
            // this list object see the new contents.
            this.owner.activity.episodes.clear();
            SeasonGroup season = AppState.seasonsByNumber.get(this.owner.activity.seasonNumber);

            for (int i = 0; i < season.episodes.size(); i++) {
                this.owner.activity.episodes.add(season.episodes.get(i));
            }

            (HomeActivity.isTvDevice(this.uiModeManager, this.owner.activity.displayMetrics.densityDpi)
                    ? this.owner.activity.tvAdapter
                    : this.owner.activity.phoneAdapter).notifyDataSetChanged();
            // Invalidating the grid after the notify makes it redraw with the new season's
            // episodes.
            this.owner.activity.episodeGridView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the selection leaves the current season and episode list as they are.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public TvSeriesM3uSeasonSelectedListener(TvSeriesM3uDetailActivity.M3uOwner owner, UiModeManager uiModeManager) {
        super();
        this.owner = owner;
        this.uiModeManager = uiModeManager;
    }
}
