/*
 * Stores "gridstyle" under vodstyle in the vodPreferences file on click, then unchecks the passed
 * checkbox if it is checked.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

public final class VodGridStyleClickListener implements View.OnClickListener {
    public final VodStyleDialog of; public final CheckBox cb;
    public VodGridStyleClickListener(VodStyleDialog f, CheckBox cb) { of = f; this.cb = cb; }
    @Override public void onClick(View v) {
        // commit writes synchronously, so the style is saved before the click handler returns.
        SharedPreferences.Editor e = of.getActivity().getSharedPreferences("vodPreferences", Context.MODE_PRIVATE).edit(); e.putString("vodstyle", "gridstyle"); e.commit(); if (cb.isChecked()) cb.setChecked(false);
    }
}
