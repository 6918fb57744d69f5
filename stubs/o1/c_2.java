// Stand-in for Glide's CustomTarget (obfuscated name o1.c_2): the target a load delivers to.
package o1;

import android.graphics.drawable.Drawable;

/**
 * k = resource ready (callers override k(Object) or k(Drawable); k(Object) hands a Drawable on to k(Drawable)),
 * e = load failed, f = load started, h = cleared.
 */
public abstract class c_2<Z> {
    public void k(Object resource) {
        if (resource instanceof Drawable) {
            k((Drawable) resource);
        }
    }

    public void k(Drawable resource) {}

    public void e(Drawable errorDrawable) {}

    public void f(Drawable placeholder) {}

    public void h(Drawable placeholder) {}
}
