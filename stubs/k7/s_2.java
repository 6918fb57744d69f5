// Stand-in for Kotlin's Intrinsics (obfuscated name k7.s_2): t = checkNotNullParameter.
package k7;

public final class s_2 {
    private s_2() {}

    public static void t(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
