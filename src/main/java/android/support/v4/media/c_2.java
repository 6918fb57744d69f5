package android.support.v4.media;

import com.android.volley.VolleyError;
import android.util.Log;
import android.widget.EditText;

/**
 * Small helpers the app's compiled code shares: log lines built from parts and a text check on an
 * EditText.
 */
public final class c_2 {
    private c_2() {}

    /** A new StringBuilder starting with text. */
    public static StringBuilder j(String text) {
        return new StringBuilder(text);
    }

    /** Logs a + x + b + y under tag. */
    public static void l(String a, int x, String b, int y, String tag) {
        Log.d(tag, a + x + b + y);
    }

    /** Appends the request error to sb and logs the result under tag. */
    public static void n(VolleyError error, StringBuilder sb, String tag) {
        sb.append(error);
        Log.d(tag, sb.toString());
    }

    /** True when the field's text equals text. */
    public static boolean o(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }
}
