/*
 * Receives a broadcast and starts SplashActivity only when the autoboot preference holds "setyes".
 */
package com.daldelor.magictv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** After the device boots, starts the app when the autoboot setting (setautobootoption/currentbootornot) is "setyes". */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference reads as "setno", and only the exact string "setyes" starts the
        // app.
        if ("setyes".equals(context.getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).getString("currentbootornot", "setno"))) {
            // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity.
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
