// Stand-in for ExoPlayer's DefaultHlsPlaylistParserFactory (obfuscated name w2.c_2).
package w2;

public class c_2 {
    public c_2() {}
}
