// Stand-in for ExoPlayer's media source base (obfuscated name r2.a_2): keeps the Uri to play.
package r2;

import android.net.Uri;

public abstract class a_2 {
    public final Uri uri;

    protected a_2(Uri uri) {
        this.uri = uri;
    }
}
