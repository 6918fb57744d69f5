/*
 * Handles the get_series answer for TvSeriesOneActivity. parse fills the screen's seriesList,
 * passes it to AppState and sorts it with SeriesDateComparator. onResponse then puts a new
 * SeriesAdapter on the grid and updates the position counter. Any parse or view failure is only
 * printed.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.HomeActivity;
import com.daldelor.magictv.R;
import com.daldelor.magictv.SeriesDateComparator;
import com.daldelor.magictv.TvSeriesOneActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

import adapters.SeriesAdapter;
import models.SeriesItem;

/** The series of a category (get_series) into the grid of TvSeriesOneActivity, newest first. */
public final class SeriesListResponseListener implements Response.Listener {
    public final TvSeriesOneActivity activity;

    public SeriesListResponseListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    /** Fills list from a get_series answer, keeps a copy for the search, then sorts the list newest first. */
    public static void parse(String response, Vector<SeriesItem> list) throws JSONException {
        // Clearing first means a repeated answer replaces the list rather than adding to it.
        list.clear();
        // One English-locale Calendar is shared by every SeriesItem.fromJson call, so the items
        // are read without a new Calendar each.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        JSONArray arr = new JSONArray(response);
        for (int i = 0; i < arr.length(); i++) {
            list.add(SeriesItem.fromJson(arr.getJSONObject(i), calendar));
        }
        // AppState receives the list before the sort, while the items are still in the server's
        // order.
        AppState.setAllSeries(list);
        Collections.sort(list, new SeriesDateComparator());
    }

    @Override
    public void onResponse(Object result) {
        try {
            parse((String) result, activity.seriesList);
            // The grid cell layout depends on whether the device is a TV, using the same check as
            // the category list.
            boolean tv = HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi);
            activity.seriesAdapter = new SeriesAdapter(activity, tv ? R.layout.category_text_item_androidtv : R.layout.category_text_item95, activity.seriesList);
            activity.seriesGrid.setAdapter(activity.seriesAdapter);
            activity.seriesGrid.setSelection(0);
            // For example, with currentPosition 1 and 40 series the counter reads "1 / 40".
            activity.totalCount = activity.seriesList.size();
            // The counter view can be null, and then only the grid is updated.
            if (activity.channelsCountView != null) {
                activity.channelsCountView.setText(activity.currentPosition + " / " + activity.totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
