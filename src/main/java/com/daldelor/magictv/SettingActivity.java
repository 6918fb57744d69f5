/*
 * Shows SettingsFragment inside settings_container.
 */
package com.daldelor.magictv;

import android.app.Activity;
import android.os.Bundle;

import app.listeners.SettingsFragment;

/** Settings, opened by Home for result 7777; Home reloads its wallpaper when it returns. */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.settings_container, new SettingsFragment()).commit();
        }
    }
}
