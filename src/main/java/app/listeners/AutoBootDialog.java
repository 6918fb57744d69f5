/*
 * Shows a dialog with two checkboxes for the start-at-boot choice, built by
 * SettingsFragment.choices, with yes ticked when the stored value says so. The boxes' own click
 * listeners act on a choice; the dialog itself has only a cancel button.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.daldelor.magictv.R;

/** Start at boot, yes or no (setautobootoption/currentbootornot); BootReceiver reads it. */
public class AutoBootDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the exact value "setyes" counts as yes; a missing key or any other value counts as
        // no.
        boolean yes = "setyes".equals(getActivity().getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).getString("currentbootornot", "setno"));
        View view = SettingsFragment.choices(getActivity(), R.string.set_yes, R.string.set_no, yes);
        CheckBox yesBox = view.findViewById(R.id.choice_one);
        CheckBox noBox = view.findViewById(R.id.choice_two);
        // Each box's listener clears the other box.
        yesBox.setOnClickListener(new AutoBootYesClickListener(this, noBox));
        noBox.setOnClickListener(new AutoBootNoClickListener(this, yesBox));
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.set_autoboot).setView(view)
                .setNegativeButton(R.string.set_cancel, new CancelDialogListener()).create();
    }
}
