/*
 * Shows the names of AppState.allChannels in a plain ListView inside a Dialog. showChannels is
 * shared with ChannelsFormulerActivity, and each caller supplies its own dismiss listener. This
 * screen passes FinishOnDismissListener.
 */
package com.daldelor.magictv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AppState;
import app.listeners.ChannelItem;
import app.listeners.FinishOnDismissListener;

/** Shows the live channels in a dialog; dismissing it ends the screen. */
public class ChannelsNewActivity3 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so the dialog is the screen's only visible content.
        showChannels(this, new FinishOnDismissListener(this));
    }

    /** Shows the names of AppState.allChannels in a dialog with this dismiss listener. */
    static void showChannels(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        // Names are copied when the dialog opens, so later changes to AppState.allChannels do not
        // update it.
        List<String> names = new ArrayList<>();
        for (ChannelItem channel : AppState.allChannels) {
            names.add(channel.name);
        }
        ListView list = new ListView(activity);
        // Each row uses category_row, with the name placed in its R.id.label TextView.
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.category_row, R.id.label, names));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(list);
        // The dismiss listener is attached before show, so any dismissal reaches it.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
