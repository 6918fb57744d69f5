// Stand-in for Glide's RequestManagerRetriever (no name in the app): c(Activity) and a(Activity) give a loader.
package r0;

import android.app.Activity;

public final class RequestManagerRetriever {
    RequestManagerRetriever() {}

    public RequestManager c(Activity activity) {
        return new RequestManager(activity);
    }

    public RequestManager a(Activity activity) {
        return new RequestManager(activity);
    }
}
