// Stand-in for the YouTube player library's AbstractYouTubePlayerListener (obfuscated name b6.a_2): every callback a no-op.
package b6;

public abstract class a_2 {
    /** Current second. */
    public void k(a6.e_2 player, float second) {}

    /** State change. */
    public void l(a6.e_2 player, a6.d_2 state) {}

    /** Player ready. */
    public void q(a6.e_2 player) {}

    /** Video duration. */
    public void s(a6.e_2 player, float duration) {}
}
