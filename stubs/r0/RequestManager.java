// Stand-in for Glide's RequestManager (no name in the app): m(drawable id) or n(URL) starts a load request.
package r0;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public h_2 m(int resourceId) {
        return new h_2(context, resourceId);
    }

    public h_2 n(String url) {
        return new h_2(context, url);
    }
}
