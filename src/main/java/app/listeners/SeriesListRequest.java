package app.listeners;

import com.daldelor.magictv.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;

/** POSTs the series screen's requestParams (get_series of a category) as a form. */
public final class SeriesListRequest extends q0.j_2 {
    public final TvSeriesOneActivity activity;

    public SeriesListRequest(TvSeriesOneActivity activity, String url, p0.p_2.b_2 listener, p0.p_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> B() {
        return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> C() {
        return activity.requestParams == null ? null : new HashMap<>(activity.requestParams);
    }
}
