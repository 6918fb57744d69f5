/*
 * Switches the mobile detail screen to the tapped season. The number is parsed from the row's
 * season_number text, and the SeasonGroup stored under it in AppState.seasonsByNumber supplies the
 * episodes. These are copied into the activity's episodes list, and then mobileAdapter and
 * episodeView are refreshed.
 */
package com.daldelor.magictv;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.listeners.AppState;
import models.SeasonGroup;

public final class TvSeriesMobileSeasonClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesMobileDetailActivity.MobileOwner owner;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View dView, int position, long id) {
        try {
            Log.d("MoviesVivaDramaDetailAc", "onItemSelected: called...");
            TextView seasonView = dView.findViewById(R.id.season_number);
            // The text must be a trimmed integer; a parse failure is caught before the list is
            // cleared, so the previous season stays visible.
            this.owner.activity.seasonNumber = Integer.parseInt(seasonView.getText().toString().trim());
            // The same list object is refilled, so mobileAdapter sees the change once it is
            // notified.
            this.owner.activity.episodes.clear();
            SeasonGroup season = AppState.seasonsByNumber.get(this.owner.activity.seasonNumber);

            for (int i = 0; i < season.episodes.size(); i++) {
                this.owner.activity.episodes.add(season.episodes.get(i));
            }

            // The adapter is notified only after the copy loop has finished, so it never sees a
            // half-filled list.
            this.owner.activity.mobileAdapter.notifyDataSetChanged();
            this.owner.activity.episodeView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TvSeriesMobileSeasonClickListener(TvSeriesMobileDetailActivity.MobileOwner owner) {
        super();
        this.owner = owner;
    }
}
