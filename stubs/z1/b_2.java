// Stand-in for ExoPlayer's OkHttpDataSourceFactory (obfuscated name z1.b_2).
package z1;

public class b_2 {
    /**
     * The client and user agent are ignored; unlike OkHttpDataSourceFactory, nothing is fetched.
     */
    public b_2(a7.t_2 client, String userAgent) {}
}
