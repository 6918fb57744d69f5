package app.listeners;

import android.util.Log;

import com.daldelor.magictv.SplashActivity;

public final class SplashResponseListener implements p0.p_2.a_2 {
    public final SplashActivity activity;
    public SplashResponseListener(SplashActivity activity) { this.activity = activity; }
    /**
     * Any error still calls proceed, so a failure does not stall the splash.
     */
    @Override public void a(p0.r_2 error) { Log.d("SplashActivity", "onResponse: 1st null"); SplashActivity.proceed(activity); }
}
