// Stand-in for AppCompat's AppCompatActivity: a plain Activity (AppCompat's themes and resources are not built here).
package androidx.appcompat.app;

/**
 * Extends Activity directly, unlike AppCompat, whose AppCompatActivity extends FragmentActivity.
 */
public class AppCompatActivity extends android.app.Activity {
}
