/*
 * When the splash request fails, logs it and lets SplashActivity continue through proceed, so a
 * failed request does not stop start-up.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

import com.daldelor.magictv.SplashActivity;

public final class SplashResponseListener implements Response.ErrorListener {
    public final SplashActivity activity;
    public SplashResponseListener(SplashActivity activity) { this.activity = activity; }
    @Override public void onErrorResponse(VolleyError error) { Log.d("SplashActivity", "onResponse: 1st null"); SplashActivity.proceed(activity); }
}
