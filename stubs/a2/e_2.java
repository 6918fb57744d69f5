// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated name a2.e_2).
package a2;

public class e_2 {
    public e_2() {}

    /** Option call; nothing to set without extractors. */
    public void a() {}
}
