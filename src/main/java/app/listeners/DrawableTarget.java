package app.listeners;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;

import com.daldelor.magictv.R;

public final class DrawableTarget extends o1.c_2<Drawable> {
    public final SettingsFragment host;

    public DrawableTarget(SettingsFragment host) {
        this.host = host;
    }

    /**
     * The delivered drawable becomes the settings background.
     */
    @Override
    public final void k(Object object) {
        this.host.backgroundView.setBackground((Drawable) object);
    }

    /**
     * Ignores its drawable and leaves the background as it is.
     */
    @Override
    public final void h(Drawable drawable) {
    }

    // Falls back to the plain settings background color.
    @Override
    public final void e(Drawable drawable) {
        this.host.backgroundView.setBackgroundColor(ContextCompat.getColor(this.host.e(), R.color.colorSettingBackground));
    }

    /**
     * Applies the same plain settings color as e().
     */
    @Override
    public final void f(Drawable drawable) {
        this.host.backgroundView.setBackgroundColor(ContextCompat.getColor(this.host.e(), R.color.colorSettingBackground));
    }
}
