// Stand-in for Glide's RequestBuilder: loads a drawable resource or an image URL.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Options return the builder; into(target) / into(ImageView) load the drawable resource, or the URL with HttpURLConnection +
 * BitmapFactory on a worker thread, and deliver on the main looper (target: onResourceReady when ready, onLoadFailed(null) on failure;
 * view: the drawable is set).
 */
public final class RequestBuilder {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** Transformation option (kept as is). */
    public RequestBuilder p() {
        return this;
    }

    /** Option (kept as is). */
    public RequestBuilder k() {
        return this;
    }

    /** Option (kept as is). */
    public RequestBuilder g() {
        return this;
    }

    /** Cache strategy (no cache is kept). */
    public RequestBuilder f(x0.l strategy) {
        return this;
    }

    /** Loads into the target. */
    public void into(CustomTarget<Drawable> target) {
        // Glide also calls onLoadStarted before a load, and its into returns the target. Here only
        // onResourceReady or onLoadFailed(null) is called, and nothing is returned.
        load(target::onResourceReady, () -> target.onLoadFailed(null));
    }

    /** Loads into the view. */
    public void into(ImageView view) {
        load(view::setImageDrawable, () -> {});
    }

    private void load(Consumer<Drawable> ready, Runnable failed) {
        Handler main = new Handler(Looper.getMainLooper());
        if (model instanceof Integer) {
            main.post(() -> {
                Drawable drawable = null;
                try {
                    drawable = context.getDrawable((Integer) model);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (drawable != null) {
                    ready.accept(drawable);
                } else {
                    failed.run();
                }
            });
            return;
        }
        WORKERS.execute(() -> {
            // The image is decoded at full size with no cache of any kind, while Glide downsamples
            // to the target's size.
            Bitmap bitmap = download((String) model);
            main.post(() -> {
                if (bitmap != null) {
                    ready.accept(new BitmapDrawable(context.getResources(), bitmap));
                } else {
                    failed.run();
                }
            });
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
