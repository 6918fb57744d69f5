// Stand-in for ExoPlayer's TrackSelectionArray (obfuscated name h3.i_2): a type name of a listener callback.
package h3;

public class i_2 {
}
