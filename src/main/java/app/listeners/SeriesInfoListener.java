/*
 * Parses the get_series reply into the screen's seriesList through
 * SeriesListResponseListener.parse. It then sets a new SeriesAdapter on the grid and moves the
 * selection to the first cell.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.R;
import com.daldelor.magictv.TvSeriesMobileActivity;

import adapters.SeriesAdapter;

/** The answer to the phone screen's category click (get_series): the grid is rebuilt with that category's series. */
public final class SeriesInfoListener implements Response.Listener {
    public final TvSeriesMobileActivity activity;

    public SeriesInfoListener(TvSeriesMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        try {
            SeriesListResponseListener.parse((String) result, activity.seriesList);
            activity.seriesAdapter = new SeriesAdapter(activity, R.layout.category_text_item_mobile, activity.seriesList);
            activity.seriesGrid.setAdapter(activity.seriesAdapter);
            activity.seriesGrid.setSelection(0);
        } catch (Exception e) {
            // A failure is only logged; if parsing throws, the grid keeps its former adapter.
            e.printStackTrace();
        }
    }
}
