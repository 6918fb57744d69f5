// Stand-in for Glide's entry point (obfuscated name r0.c_2): c(Context) gives the retriever, f(Activity) a loader.
package r0;

import android.app.Activity;
import android.content.Context;

public final class c_2 {
    private c_2() {}

    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever();
    }

    public static RequestManager f(Activity activity) {
        return new RequestManager(activity);
    }
}
