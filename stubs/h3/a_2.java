// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated name h3.a_2); c_2 is its Factory.
package h3;

public class a_2 {
    public static class c_2 {
        public c_2() {}
    }
}
