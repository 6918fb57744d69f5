package app.listeners;

public final class VolleyErrorLogListener implements p0.p_2.a_2 {
    /**
     * Passes the error on with "Volley error : " and "mylog". No recovery follows.
     */
    @Override public void a(p0.r_2 error) { android.support.v4.media.c_2.n(error, android.support.v4.media.c_2.j("Volley error : "), "mylog"); }
}
