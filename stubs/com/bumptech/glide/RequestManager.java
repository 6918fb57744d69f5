// Stand-in for Glide's RequestManager: load(drawable id) or load(URL) starts a load request.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }
}
