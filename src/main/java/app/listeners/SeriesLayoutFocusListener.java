/*
 * Scales the focused home-screen tile up by 10 percent and back to normal size on focus loss. The
 * activity argument is not kept.
 */
package app.listeners;

import android.view.View;

import com.daldelor.magictv.HomeActivity;

/** Enlarges the home screen's Series tile while it has the focus. */
public final class SeriesLayoutFocusListener implements View.OnFocusChangeListener {
    public SeriesLayoutFocusListener(HomeActivity activity) {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
