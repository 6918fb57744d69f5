// Stand-in for ExoPlayer's TrackGroupArray (obfuscated name r2.x_2): a type name of a listener callback.
package r2;

public class x_2 {
}
