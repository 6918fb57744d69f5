// Stand-in for ExoPlayer's DashMediaSource: a DASH media source keeping its Uri.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

public class DashMediaSource extends r2.a_2 {
    private DashMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        /**
         * The data source factory is ignored here, while ExoPlayer's factory loads the manifest
         * and segments through it.
         */
        public Factory(k3.o dataSourceFactory) {}

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
