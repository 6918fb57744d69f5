// Stand-in for Glide's DiskCacheStrategy (obfuscated name x0.l): a strategy value; the stand-in loader keeps no cache.
package x0;

public final class l {
    public static final l a = new l();

    private l() {}
}
