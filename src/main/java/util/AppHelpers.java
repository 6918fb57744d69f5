/*
 * Static, stateless helpers; the private constructor stops instantiation.
 */
package util;

import android.util.Log;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers the app's compiled code shares: a one-entry map, a debug log line and two text
 * checks on an EditText.
 */
public final class AppHelpers {
    private AppHelpers() {}

    /** A new map holding only key → value (used for request headers). */
    public static Map<String, String> mapOf(String key, String value) {
        // A fresh mutable HashMap on each call, so callers may add more entries.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Appends n to sb and logs the result under tag. */
    public static void log(StringBuilder sb, int n, String tag) {
        // Changes the caller's builder: with sb holding "n=", log(sb, 5, tag) leaves "n=5" in it,
        // and a second call appends again.
        Log.d(tag, sb.append(n).toString());
    }

    /** True when the field's text is empty. */
    public static boolean isEmpty(EditText editText) {
        // Spaces count as text, so " " is not empty.
        return editText.getText().toString().isEmpty();
    }

    /** True when the field's text equals text (e.g. the PIN). */
    public static boolean textEquals(EditText editText, String text) {
        // An exact, case-sensitive match.
        return editText.getText().toString().equals(text);
    }
}
