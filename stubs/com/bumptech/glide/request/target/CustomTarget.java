// Stand-in for Glide's CustomTarget: the target a load delivers to.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<Z> {
    /**
     * Here it takes one argument and has an empty body; Glide's also takes a Transition and is
     * abstract.
     */
    public void onResourceReady(Z resource) {}

    public void onLoadFailed(Drawable errorDrawable) {}

    public void onLoadStarted(Drawable placeholder) {}

    public void onLoadCleared(Drawable placeholder) {}
}
