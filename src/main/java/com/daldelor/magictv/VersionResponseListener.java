/*
 * Parses the version answer text. When "update" is true, it stores apk_url on HomeActivity. It
 * then either starts a DownloadApkTask at once or, on Android 6 and later without storage
 * permission, asks for that permission instead.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import android.Manifest;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the version check ({version_name, update, apk_url}); when a newer version is out, downloads its APK (asking for storage first). */
public final class VersionResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public VersionResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            // The answer arrives as a String and is parsed here. Text that is not JSON ends in the
            // catch below.
            JSONObject response = new JSONObject((String) o);
            // optBoolean gives false when "update" is missing or is not a boolean, so nothing is
            // done.
            if (!response.optBoolean("update")) return;
            activity.apkUrl = response.getString("apk_url");
            if (activity.hasStoragePermission()) {
                activity.downloadTask = activity.new DownloadApkTask(activity);
                activity.downloadTask.execute(activity.apkUrl);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Code 4123 comes back to the activity's permission result callback together with
                // the user's answer.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4123);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
