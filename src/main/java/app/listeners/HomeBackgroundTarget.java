/*
 * Receives a drawable from Glide and sets it as the background of the home activity's topLayout,
 * which it reaches through the listener that created it.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.CustomTarget;

/** Puts the remote background image on the home screen; on failure the background stays as it is. */
public final class HomeBackgroundTarget extends CustomTarget<Drawable> {
    public final HomeResponseListener listener;

    public HomeBackgroundTarget(HomeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResourceReady(Drawable resource) {
        this.listener.activity.topLayout.setBackground(resource);
    }
}
