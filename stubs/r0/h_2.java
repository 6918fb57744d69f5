// Stand-in for Glide's RequestBuilder (obfuscated name r0.h_2): loads a drawable resource or an image URL.
package r0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Options return the builder; w(target) / y(ImageView) load the drawable resource, or the URL with HttpURLConnection +
 * BitmapFactory on a worker thread, and deliver on the main looper (target: k(Object) when ready, e(null) on failure;
 * view: the drawable is set).
 */
public final class h_2 {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Object model;

    h_2(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** Transformation option (kept as is). */
    public h_2 p() {
        return this;
    }

    /** Option (kept as is). */
    public h_2 k() {
        return this;
    }

    /** Option (kept as is). */
    public h_2 g() {
        return this;
    }

    /** Cache strategy (no cache is kept). */
    public h_2 f(x0.l strategy) {
        return this;
    }

    /** Loads into the target. */
    public void w(o1.c_2<?> target) {
        load(drawable -> target.k((Object) drawable), () -> target.e(null));
    }

    /** Loads into the view. */
    public void y(ImageView view) {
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
