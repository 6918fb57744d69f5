/*
 * Shows a series on TV-style screens. onCreate reads the series id, title, poster, date and rating
 * from the intent, draws the header, binds an episode grid to the episodes list, and asks
 * loadSeasons for the series' seasons. When get_series_info answers, the seasons sit in
 * AppState.seasonsByNumber keyed by season number, and the spinner lists those numbers in
 * ascending order. The listeners built with M3uOwner then handle season choices and episode
 * clicks. loadSeasons and seasonNumbers are static and shared with the mobile screen, so
 * AppState.seasonsByNumber holds only the seasons of the series loaded last.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import android.app.Activity;
import android.app.UiModeManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.AppConfig;
import app.listeners.AppState;
import database.HistoryDb;
import models.EpisodeItem;
import models.SeasonGroup;

/**
 * Series details on TV and tablet: a season spinner and the season's episode grid. An episode
 * click records the series in the history and plays the episode.
 */
public class TvSeriesM3uDetailActivity extends AppCompatActivity {

    /**
     * Wraps the activity so that the grid and spinner listeners can reach its fields.
     */
    public static final class M3uOwner {
        public final TvSeriesM3uDetailActivity activity;

        public M3uOwner(TvSeriesM3uDetailActivity activity) {
            this.activity = activity;
        }
    }

    public HistoryDb historyDb;
    public String seriesId, username, password, episodeKey, seriesTitle, logoUrl;
    public int seasonNumber;
    /**
     * The grid's adapter is built over this list, so whoever changes the list must notify that
     * adapter.
     */
    public List<EpisodeItem> episodes = new ArrayList<>();
    public DisplayMetrics displayMetrics;
    /**
     * Only one of these is set, chosen by isTvDevice in onCreate. The other stays null.
     */
    public BaseAdapter tvAdapter, phoneAdapter;
    public View episodeGridView;
    public Spinner seasonSpinner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_m3u_detail);
        displayMetrics = new DisplayMetrics();
        // The metrics must be read before isTvDevice uses densityDpi below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        historyDb = new HistoryDb(this);
        username = AppConfig.username;
        password = AppConfig.password;
        seriesId = getIntent().getStringExtra("series_stream_id");
        seriesTitle = getIntent().getStringExtra("seriesName");
        logoUrl = getIntent().getStringExtra("seriesImage");
        TvSeriesDetailActivity.showHeader(this, seriesTitle, logoUrl, getIntent().getStringExtra("releaseDate"), getIntent().getStringExtra("seriesRating"));

        BaseAdapter adapter = new ArrayAdapter<>(this, R.layout.episode_row, R.id.episode_name, episodes);
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            tvAdapter = adapter;
        } else {
            phoneAdapter = adapter;
        }
        GridView grid = findViewById(R.id.episode_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new TvSeriesM3uEpisodeClickListener(new M3uOwner(this)));
        episodeGridView = grid;

        seasonSpinner = findViewById(R.id.season_spinner);
        seasonSpinner.setOnItemSelectedListener(new TvSeriesM3uSeasonSelectedListener(new M3uOwner(this), uiModeManager));
        loadSeasons(this, seriesId, new Runnable() {
            @Override
            public void run() {
                // Runs only after every season has been stored, so the spinner never lists a
                // number that has no SeasonGroup.
                seasonSpinner.setAdapter(new ArrayAdapter<>(TvSeriesM3uDetailActivity.this, R.layout.season_row, R.id.season_number, seasonNumbers()));
            }
        });
    }

    /** The numbers of the loaded seasons, in order. */
    static List<Integer> seasonNumbers() {
        // The TreeSet sorts the keys in ascending order, so keys 3, 1 and 2 come back as [1, 2,
        // 3].
        return new ArrayList<>(new TreeSet<>(AppState.seasonsByNumber.keySet()));
    }

    /** POSTs get_series_info for the series; its seasons go into AppState.seasonsByNumber, then done runs. */
    static void loadSeasons(Activity activity, String seriesId, final Runnable done) {
        Map<String, String> params = SplashActivity.params("get_series_info");
        params.put("series_id", seriesId);
        SplashActivity.post(activity, params, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                try {
                    // Cleared first so that seasons of a previously opened series cannot stay in
                    // the shared map.
                    AppState.seasonsByNumber.clear();
                    // optJSONObject gives null when "episodes" is missing or is not an object. The
                    // loop then runs zero times, and done still runs with an empty map.
                    JSONObject seasons = new JSONObject((String) result).optJSONObject("episodes");
                    for (Iterator<String> keys = seasons == null ? null : seasons.keys(); keys != null && keys.hasNext(); ) {
                        String key = keys.next();
                        SeasonGroup season = new SeasonGroup();
                        JSONArray list = seasons.getJSONArray(key);
                        for (int i = 0; i < list.length(); i++) {
                            season.episodes.add(EpisodeItem.fromJson(list.getJSONObject(i)));
                        }
                        // A key that is not a number throws NumberFormatException. The seasons
                        // stored so far stay in the map, and done is never run.
                        AppState.seasonsByNumber.put(Integer.parseInt(key), season);
                    }
                    done.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new SeriesErrorLogger());
    }
}
