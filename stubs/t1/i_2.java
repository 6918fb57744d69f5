// Stand-in for ExoPlayerFactory (obfuscated name t1.i_2): a(..) = newSimpleInstance, a new stand-in player.
package t1;

import android.content.Context;

public final class i_2 {
    private i_2() {}

    /**
     * Every argument is ignored here; the player built here gets no renderers or track selector.
     */
    public static k0 a(Context context, g_2 renderersFactory, h3.c_2 trackSelector, e_2 loadControl) {
        return new k0();
    }
}
