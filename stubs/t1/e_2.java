// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated name t1.e_2).
package t1;

/**
 * DefaultLoadControl's constructor applies default buffer settings; this stub's sets nothing.
 */
public class e_2 {
    public e_2() {}
}
