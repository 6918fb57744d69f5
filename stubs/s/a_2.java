// Stand-in for ContextCompat (obfuscated name s.a_2): colour lookup.
package s;

import android.content.Context;

public final class a_2 {
    private a_2() {}

    /** The colour with resource id {@code id}, resolved with the context's theme. */
    public static int b(Context context, int id) {
        return context.getColor(id);
    }
}
