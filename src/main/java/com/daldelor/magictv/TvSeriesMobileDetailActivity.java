/*
 * The phone version of the series screen. It reads the same intent extras and draws the same
 * header as the M3U screen, but shows the seasons in a list and the episodes in a ListView over
 * the episodes field. loadSeasons fills AppState.seasonsByNumber. Its callback lists the season
 * numbers in ascending order and preselects the lowest one by copying its episodes into episodes.
 * Season taps and episode taps go to listeners that reach the activity through MobileOwner.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AppConfig;
import app.listeners.AppState;
import database.HistoryDb;
import models.EpisodeItem;

/**
 * Series details on the phone: the season list and the episodes of the season tapped (the first
 * one at the start). An episode tap records the series in the history and plays the episode.
 */
public class TvSeriesMobileDetailActivity extends AppCompatActivity {

    public static final class MobileOwner {
        public final TvSeriesMobileDetailActivity activity;

        public MobileOwner(TvSeriesMobileDetailActivity activity) {
            this.activity = activity;
        }
    }

    public HistoryDb historyDb;
    public String seriesId, username, password, episodeKey, seriesTitle, logoUrl;
    /**
     * The season whose episodes are shown. It stays 0 until a season is loaded or tapped.
     */
    public int seasonNumber;
    public List<EpisodeItem> episodes = new ArrayList<>();
    public BaseAdapter mobileAdapter;
    public View episodeView;
    public ListView seasonList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_mobile_detail);
        historyDb = new HistoryDb(this);
        username = AppConfig.username;
        password = AppConfig.password;
        seriesId = getIntent().getStringExtra("series_stream_id");
        seriesTitle = getIntent().getStringExtra("seriesName");
        logoUrl = getIntent().getStringExtra("seriesImage");
        TvSeriesDetailActivity.showHeader(this, seriesTitle, logoUrl, getIntent().getStringExtra("releaseDate"), getIntent().getStringExtra("seriesRating"));

        // Built over episodes, so any change to that list needs notifyDataSetChanged on this
        // adapter.
        mobileAdapter = new ArrayAdapter<>(this, R.layout.episode_row, R.id.episode_name, episodes);
        ListView episodeList = findViewById(R.id.episode_list);
        episodeList.setAdapter(mobileAdapter);
        episodeList.setOnItemClickListener(new TvSeriesMobileEpisodeClickListener(new MobileOwner(this)));
        episodeView = episodeList;

        seasonList = findViewById(R.id.season_list);
        seasonList.setOnItemClickListener(new TvSeriesMobileSeasonClickListener(new MobileOwner(this)));
        TvSeriesM3uDetailActivity.loadSeasons(this, seriesId, new Runnable() {
            @Override
            public void run() {
                List<Integer> numbers = TvSeriesM3uDetailActivity.seasonNumbers();
                seasonList.setAdapter(new ArrayAdapter<>(TvSeriesMobileDetailActivity.this, R.layout.season_row, R.id.season_number, numbers));
                // With no seasons, the episode list stays empty and seasonNumber stays 0.
                if (!numbers.isEmpty()) {
                    seasonNumber = numbers.get(0);
                    // The lookup cannot miss, because numbers come from this same map's keys. For
                    // seasons 2 and 5, seasonNumber becomes 2 and season 2's episodes are shown.
                    episodes.addAll(AppState.seasonsByNumber.get(seasonNumber).episodes);
                    mobileAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
