// Stand-in for the YouTube player library's PlayerState (obfuscated name a6.d_2).
package a6;

public enum d_2 {
    PLAYING, PAUSED, ENDED
}
