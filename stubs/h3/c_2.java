// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated name h3.c_2): nothing to select without decoding.
package h3;

public class c_2 {
    public c_2(a_2.c_2 trackSelectionFactory) {}
}
