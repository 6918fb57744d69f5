package app.listeners;

import com.daldelor.magictv.TvSeriesMobileActivity;
import com.daldelor.magictv.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;

/** POSTs the requestParams of the series screen that sent it as a form. */
public final class SeriesInfoRequest extends q0.j_2 {
    public final TvSeriesOneActivity one;
    public final TvSeriesMobileActivity mobile;

    public SeriesInfoRequest(TvSeriesOneActivity activity, String url, p0.p_2.b_2 listener, p0.p_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.one = activity;
        this.mobile = null;
    }

    public SeriesInfoRequest(TvSeriesMobileActivity activity, String url, p0.p_2.b_2 listener, p0.p_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.one = null;
        this.mobile = activity;
    }

    @Override
    public Map<String, String> B() {
        return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> C() {
        HashMap<String, String> params = one != null ? one.requestParams : mobile.requestParams;
        return params == null ? null : new HashMap<>(params);
    }
}
