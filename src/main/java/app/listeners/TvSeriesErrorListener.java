package app.listeners;

import com.daldelor.magictv.TvSeriesMobileActivity;

public final class TvSeriesErrorListener implements p0.p_2.a_2 {
    public final TvSeriesMobileActivity activity; public TvSeriesErrorListener(TvSeriesMobileActivity a) { activity = a; }
    /**
     * On any error, the listener falls back to selecting the first category.
     */
    @Override public void a(p0.r_2 error) { error.printStackTrace(); TvSeriesMobileActivity.selectFirstCategory(activity); }
}
