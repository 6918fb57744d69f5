/*
 * Shows the title, release date, rating and poster of a series, found by its id among the series
 * loaded into AppState.allSeries. find and showHeader are static so that other screens can reuse
 * them: the stalker detail screen uses the lookup, and the M3U and mobile screens use the header.
 * If the id is not listed, the bare layout is left as it is.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.AppState;
import models.SeriesItem;
import com.bumptech.glide.Glide;

/** Shows the series a grid screen opened ("seriesnumber": its series id, looked up in AppState.allSeries). */
public class TvSeriesDetailActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_detail);
        SeriesItem item = find(getIntent().getStringExtra("seriesnumber"));
        if (item != null) {
            showHeader(this, item.name, item.imageUrl, item.releaseDate, item.rating);
        }
    }

    /** The listed series with this id, or null. */
    static SeriesItem find(String seriesId) {
        for (SeriesItem item : AppState.allSeries) {
            // A null or unknown extra matches nothing, because equals returns false, but each
            // listed item needs a non-null seriesId.
            if (item.seriesId.equals(seriesId)) {
                return item;
            }
        }
        // Null means the id is not in the series loaded by the last grid.
        return null;
    }

    /** Title, "release date | rating" and poster of a series detail screen. */
    static void showHeader(Activity activity, String name, String imageUrl, String releaseDate, String rating) {
        ((TextView) activity.findViewById(R.id.series_title)).setText(name);
        ((TextView) activity.findViewById(R.id.series_info)).setText(releaseDate + " | " + rating);
        // A null or empty URL leaves the layout's own poster in place, and a null releaseDate or
        // rating shows as the text "null" in the line above.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(activity).load(imageUrl).into((ImageView) activity.findViewById(R.id.series_poster));
        }
    }
}
