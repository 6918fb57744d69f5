package android.support.v4.media;

import android.util.Log;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers the app's compiled code shares: a one-entry map, a debug log line and two text
 * checks on an EditText.
 */
public final class a_2 {
    private a_2() {}

    /** A new map holding only key → value (used for request headers). */
    public static Map<String, String> g(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Appends n to sb and logs the result under tag. */
    public static void h(StringBuilder sb, int n, String tag) {
        Log.d(tag, sb.append(n).toString());
    }

    /** True when the field's text is empty. */
    public static boolean j(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /** True when the field's text equals text (e.g. the PIN). */
    public static boolean k(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }
}
