// Stand-in for ExoPlayer's Timeline (obfuscated name t1.l0): a type name of a listener callback.
package t1;

/**
 * Timeline is abstract in ExoPlayer; this stub is concrete and empty.
 */
public class l0 {
}
