// Stand-in for Volley's Request (obfuscated name p0.m_2): method, URL, listeners, headers, form params, retry policy.
package p0;

import java.util.Collections;
import java.util.Map;

/**
 * Headers B(), form params C(), shouldCache k, retry policy m. Its own state is package-private so that anonymous
 * subclasses in the app see the enclosing class's names, not inherited ones.
 */
public abstract class m_2 {
    /** Should cache (kept; the queue has no cache). */
    public boolean k = true;
    /** Retry policy. */
    public e_2 m = new e_2(2500, 1);

    final int httpMethod;
    final String httpUrl;
    final p_2.b_2 responseListener;
    final p_2.a_2 failureListener;

    protected m_2(int method, String url, p_2.b_2 listener, p_2.a_2 errorListener) {
        this.httpMethod = method;
        this.httpUrl = url;
        this.responseListener = listener;
        this.failureListener = errorListener;
    }

    /** Request headers. */
    public Map<String, String> B() {
        return getHeaders();
    }

    /** Form parameters of the body; null means no body. */
    public Map<String, String> C() {
        return getParams();
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() {
        return null;
    }

    public void setShouldCache(boolean shouldCache) {
        k = shouldCache;
    }

    /** Turns the body of a 2xx response into what the response listener receives; throws if it cannot. */
    protected abstract Object parseResponse(byte[] body) throws Exception;
}
