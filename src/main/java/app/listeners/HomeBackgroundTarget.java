package app.listeners;

import android.graphics.drawable.Drawable;

/** Puts the remote background image on the home screen; on failure the background stays as it is. */
public final class HomeBackgroundTarget extends o1.c_2<Drawable> {
    public final HomeResponseListener listener;

    public HomeBackgroundTarget(HomeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void k(Object resource) {
        this.listener.activity.topLayout.setBackground((Drawable) resource);
    }
}
