// Stand-in for OkHttp's OkHttpClient (obfuscated name a7.t_2): only handed to z1.b_2.
package a7;

public class t_2 {
    public t_2() {}
}
