/*
 * Has no layout of its own: onCreate only passes this activity to
 * ChannelsNewActivity3.showChannels, together with a NewActivityDismissListener bound to it.
 */
package com.daldelor.magictv;

import android.app.Activity;
import android.os.Bundle;

import app.listeners.NewActivityDismissListener;

/** Shows the live channels in a dialog; dismissing it ends the screen. */
public class ChannelsNewActivity5 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelsNewActivity3.showChannels(this, new NewActivityDismissListener(this));
    }
}
