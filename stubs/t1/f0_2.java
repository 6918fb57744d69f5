// Stand-in for ExoPlayer's Player (obfuscated name t1.f0_2): holds the event listener a_2, all callbacks no-ops by default.
package t1;

public interface f0_2 {
    interface a_2 {
        /** State changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        default void h(boolean playWhenReady, int state) {}

        /** Playback error. */
        default void o(h_2 error) {}

        default void z(int repeatMode) {}

        default void k(boolean shuffleModeEnabled) {}

        default void E(l0 timeline, int reason) {}

        default void t(r2.x_2 trackGroups, h3.i_2 trackSelections) {}

        default void m(int reason) {}

        default void d() {}

        default void v(boolean isLoading) {}

        default void r(d0_2 playbackParameters) {}
    }
}
