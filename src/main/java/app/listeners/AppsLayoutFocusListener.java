/*
 * Scales the focused view to 110% and back to 100% when it loses the focus; the activity passed in
 * is not kept.
 */
package app.listeners;

import android.view.View;

import com.daldelor.magictv.HomeActivity;

/** Enlarges the home screen's Apps tile while it has the focus. */
public final class AppsLayoutFocusListener implements View.OnFocusChangeListener {
    public AppsLayoutFocusListener(HomeActivity activity) {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
