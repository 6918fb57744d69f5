/*
 * Glide target that paints a settings screen's background view: the loaded drawable on success,
 * and the solid settings color while loading and on failure. Clearing the load leaves the current
 * background in place.
 */
package app.listeners;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;

import com.daldelor.magictv.R;
import com.bumptech.glide.request.target.CustomTarget;

public final class DrawableTarget extends CustomTarget<Drawable> {
    public final SettingsFragment host;

    public DrawableTarget(SettingsFragment host) {
        this.host = host;
    }

    /**
     * Replaces the placeholder color set by onLoadStarted with the fetched image.
     */
    @Override
    public final void onResourceReady(Drawable object) {
        this.host.backgroundView.setBackground(object);
    }

    /**
     * Leaves the view as it is, so the last image or color stays until another load sets one.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    // Falls back to the plain settings background color.
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        this.host.backgroundView.setBackgroundColor(ContextCompat.getColor(this.host.getActivity(), R.color.colorSettingBackground));
    }

    /**
     * Applies the same plain settings color as onLoadFailed().
     */
    @Override
    public final void onLoadStarted(Drawable placeholder) {
        this.host.backgroundView.setBackgroundColor(ContextCompat.getColor(this.host.getActivity(), R.color.colorSettingBackground));
    }
}
