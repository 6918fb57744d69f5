// Stand-in for ExoPlayer's PlaybackParameters (obfuscated name t1.d0_2): a type name of a listener callback.
package t1;

public class d0_2 {
}
