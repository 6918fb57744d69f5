// Stand-in for ExoPlayer's HlsMediaSource: an HLS media source keeping its Uri; Factory.a(parser) sets the playlist parser.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

public class HlsMediaSource extends r2.a_2 {
    private HlsMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        /**
         * The data source factory is ignored here, while ExoPlayer's factory loads playlists and
         * segments through it.
         */
        public Factory(k3.o dataSourceFactory) {}

        public Factory a(w2.c_2 playlistParserFactory) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
