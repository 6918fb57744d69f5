/*
 * Click handler that stores "tvsmartstyle" under "tvlivestyle" in the "livetvPreferences"
 * preferences and then updates the style check boxes. ClassicStyleClickListener does the reverse
 * on the same key.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

public final class SmartStyleClickListener implements View.OnClickListener {
    public final LiveTvStyleFragment host;
    public final CheckBox smartBox;
    public final CheckBox classicBox;

    public SmartStyleClickListener(LiveTvStyleFragment host, CheckBox smartBox, CheckBox classicBox) {
        this.host = host;
        this.smartBox = smartBox;
        this.classicBox = classicBox;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 is private mode, so only this app can read the stored style.
        SharedPreferences.Editor editor = host.getActivity().getSharedPreferences("livetvPreferences", 0).edit();
        editor.putString("tvlivestyle", "tvsmartstyle");
        editor.commit();
        // The smart box ends checked and the classic one unchecked.
        if (!smartBox.isChecked()) {
            smartBox.setChecked(true);
        }
        if (classicBox.isChecked()) {
            classicBox.setChecked(false);
        }
    }
}
