/*
 * Saves the "setyes" boot choice under currentbootornot in the setautobootoption preferences on
 * click and unchecks the passed checkbox if it is checked.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/** Yes click. */
public final class AutoBootYesClickListener implements View.OnClickListener {
    public final AutoBootDialog of; public final CheckBox cb;
    public AutoBootYesClickListener(AutoBootDialog f, CheckBox cb) { of = f; this.cb = cb; }
    @Override public void onClick(View v) {
        // commit is synchronous, so the value is stored when onClick returns.
        SharedPreferences.Editor e = of.getActivity().getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).edit(); e.putString("currentbootornot", "setyes"); e.commit(); if (cb.isChecked()) cb.setChecked(false);
    }
}
