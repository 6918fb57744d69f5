/*
 * Handles a tap on an episode in the mobile detail screen. It adds the current series to the
 * history store when the activity's seriesId is not stored yet. It then composes the stream URL
 * from the base URL, username, password, episode ID and extension, sets the activity's episodeKey,
 * and starts ExoMoviesPlayerActivity for a result. The extras carry the URL, logo, display name,
 * original title, season number and clicked position.
 */
package com.daldelor.magictv;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.listeners.AppConfig;
import app.listeners.AppState;
import models.SeriesItem;

public final class TvSeriesMobileEpisodeClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesMobileDetailActivity.MobileOwner owner;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Store the current series in the history unless it is already there.
        try {
            TvSeriesMobileDetailActivity act = this.owner.activity;
            // A null history store skips recording; any exception in this block is caught, so the
            // player still starts.
            if (act.historyDb != null && !act.historyDb.contains(act.seriesId, AppConfig.baseUrl)) {
                SeriesItem current = AppState.currentSeries;
                if (current != null) {
                    act.historyDb.add(current, AppConfig.baseUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example username u, password p, episodeId 7 and extension mp4 produce base +
        // "/series/u/p/7.mp4".
        String url = AppConfig.baseUrl + "/series/" + this.owner.activity.username + "/" + this.owner.activity.password + "/"
                + this.owner.activity.episodes.get(position).episodeId + "." + this.owner.activity.episodes.get(position).containerExtension;
        TvSeriesMobileDetailActivity activity = this.owner.activity;
        // The key is stored on the activity before the name is built, because the name line reads
        // it back from the activity.
        activity.episodeKey = activity.episodes.get(position).episodeKey;
        // Title, season number and key are concatenated directly, e.g. "Show", 1 and "E3" give
        // "Show1E3".
        String name = this.owner.activity.seriesTitle + this.owner.activity.seasonNumber + this.owner.activity.episodeKey;
        Log.d("MoviesVivaDramaDetailAc", "onItemClick: " + name);
        Intent intent = new Intent(this.owner.activity, ExoMoviesPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("description", "");
        intent.putExtra("logo", this.owner.activity.logoUrl);
        intent.putExtra("name", name);
        intent.putExtra("orgName", this.owner.activity.seriesTitle);
        intent.putExtra("vodOrSeries", "series");
        intent.putExtra("isM3uSeries", true);
        intent.putExtra("seasonNo", this.owner.activity.seasonNumber);
        // The position index is passed unchanged, so it refers to the activity's current episodes
        // list for the selected season.
        intent.putExtra("epPos", position);
        this.owner.activity.startActivityForResult(intent, 99);
    }

    public TvSeriesMobileEpisodeClickListener(TvSeriesMobileDetailActivity.MobileOwner owner) {
        super();
        this.owner = owner;
    }
}
