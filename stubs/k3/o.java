// Stand-in for ExoPlayer's DefaultDataSourceFactory (obfuscated name k3.o): handed to the media sources, which read nothing.
package k3;

import android.content.Context;

public class o {
    public o(Context context, m_2 bandwidthMeter, z1.b_2 baseFactory) {}
}
