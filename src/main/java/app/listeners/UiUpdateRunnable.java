/*
 * Refreshes the home screen's network status by calling networkReceiver.onReceive directly with an
 * empty Intent. This reuses the receiver's update code without a real broadcast, so the receiver
 * must not depend on the intent's action or extras.
 */
package app.listeners;

import android.content.Intent;

import com.daldelor.magictv.HomeActivity;

/** Refreshes the home screen's network icon (run on the UI thread). */
public final class UiUpdateRunnable implements Runnable {
    public final HomeActivity activity;

    public UiUpdateRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.networkReceiver.onReceive(activity, new Intent());
    }
}
