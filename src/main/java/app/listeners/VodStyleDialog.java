/*
 * Builds the VOD style dialog from SettingsFragment.choices, checking grid or list from the saved
 * vodstyle preference. Each checkbox gets its own click listener that is handed the other box. The
 * dialog has only a cancel button.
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

/** VOD style, grid or list (vodPreferences/vodstyle). */
public class VodStyleDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any saved value other than "liststyle" counts as grid, including the "gridstyle" default
        // used when nothing is saved.
        boolean grid = !"liststyle".equals(getActivity().getSharedPreferences("vodPreferences", Context.MODE_PRIVATE).getString("vodstyle", "gridstyle"));
        View view = SettingsFragment.choices(getActivity(), R.string.set_grid, R.string.set_list, grid);
        // These ids match the two boxes that choices inflates: box one is grid and box two is
        // list.
        CheckBox gridBox = view.findViewById(R.id.choice_one);
        CheckBox listBox = view.findViewById(R.id.choice_two);
        // Each box's listener clears the other box.
        gridBox.setOnClickListener(new VodGridStyleClickListener(this, listBox));
        listBox.setOnClickListener(new VodListStyleClickListener(this, gridBox));
        // No positive button is set, so the dialog itself only offers cancel.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.set_vodstyle).setView(view)
                .setNegativeButton(R.string.set_cancel, new CancelDialogListener()).create();
    }
}
