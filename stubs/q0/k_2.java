// Stand-in for Volley's Volley.newRequestQueue (obfuscated name q0.k_2.a): every call returns one shared queue.
package q0;

import android.content.Context;

import p0.RequestQueue;

public class k_2 {
    private static RequestQueue queue;

    public static synchronized RequestQueue a(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
