// Stand-in for Volley's StringRequest (obfuscated name q0.j_2): delivers the response body as a UTF-8 String.
package q0;

import java.nio.charset.StandardCharsets;

import p0.Request;
import p0.p_2;

public class j_2 extends Request<String> {
    public j_2(int method, String url, p_2.b_2 listener, p_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Object parseResponse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
