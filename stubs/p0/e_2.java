// Stand-in for Volley's DefaultRetryPolicy (obfuscated name p0.e_2): timeout per attempt and retries after a timeout.
package p0;

public class e_2 {
    final int timeoutMs;
    final int retries;

    public e_2(int timeoutMs, int retries) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }
}
