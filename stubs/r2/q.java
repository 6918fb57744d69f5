// Stand-in for ExoPlayer's ExtractorMediaSource (obfuscated name r2.q): a progressive media source.
package r2;

import android.net.Uri;

public class q extends a_2 {
    public q(Uri uri, k3.o dataSourceFactory, a2.e_2 extractorsFactory, k3.r_2 loadErrorPolicy, int continueLoadingCheckInterval) {
        super(uri);
    }
}
