/*
 * Click handler that saves the classic live TV style under "tvlivestyle" in the
 * "livetvPreferences" store and then updates the two style check boxes. SmartStyleClickListener
 * writes the smart value to the same key.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

public final class ClassicStyleClickListener implements View.OnClickListener {
    public final LiveTvStyleFragment host;
    public final CheckBox smartBox;
    public final CheckBox classicBox;

    public ClassicStyleClickListener(LiveTvStyleFragment host, CheckBox smartBox, CheckBox classicBox) {
        this.host = host;
        this.smartBox = smartBox;
        this.classicBox = classicBox;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences.Editor editor = host.getActivity().getSharedPreferences("livetvPreferences", 0).edit();
        editor.putString("tvlivestyle", "tvclassicstyle");
        // commit writes synchronously, so the choice is stored before the boxes change.
        editor.commit();
        // The classic box ends checked and the smart one unchecked.
        if (smartBox.isChecked()) {
            smartBox.setChecked(false);
        }
        if (!classicBox.isChecked()) {
            classicBox.setChecked(true);
        }
    }
}
