// Stand-in for the support library's activity base (obfuscated name c.f): a plain Activity.
package c;

public class f extends android.app.Activity {
}
