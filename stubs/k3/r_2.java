// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated name k3.r_2).
package k3;

public class r_2 {
    public r_2() {}
}
