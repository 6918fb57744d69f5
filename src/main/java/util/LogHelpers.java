/*
 * Static, stateless log-line helpers; the private constructor stops instantiation.
 */
package util;

import com.android.volley.VolleyError;
import android.util.Log;

/** Small helpers the app's compiled code shares: log lines built from parts. */
public final class LogHelpers {
    private LogHelpers() {}

    /** A new StringBuilder starting with text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** Logs a + x + b + y under tag. */
    public static void log(String a, int x, String b, int y, String tag) {
        // Plain concatenation: ("a=", 1, " b=", 2) logs "a=1 b=2".
        Log.d(tag, a + x + b + y);
    }

    /** Appends the request error to sb and logs the result under tag. */
    public static void logError(VolleyError error, StringBuilder sb, String tag) {
        // Like AppHelpers.log, this changes the caller's builder, so reusing the builder repeats
        // earlier text.
        sb.append(error);
        Log.d(tag, sb.toString());
    }
}
