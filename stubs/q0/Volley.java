// Stand-in for Volley's Volley (plain name): newRequestQueue is k_2.a, the one shared queue.
package q0;

import android.content.Context;

import p0.RequestQueue;

public class Volley extends k_2 {
    public static RequestQueue newRequestQueue(Context context) {
        return a(context);
    }
}
