// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated name t1.g_2): no renderers, nothing is decoded.
package t1;

import android.content.Context;

/**
 * DefaultRenderersFactory builds renderers; this stub ignores its arguments and builds none.
 */
public class g_2 {
    public g_2(Context context, int extensionRendererMode) {}
}
