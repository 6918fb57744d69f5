// Stand-in for Volley's JsonObjectRequest (obfuscated name q0.g_2): a GET that delivers an org.json.JSONObject.
package q0;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import p0.Request;
import p0.p_2;

/** A body that is not a JSON object goes to the error listener. */
public class g_2 extends Request<JSONObject> {
    public g_2(String url, p_2.b_2 listener, p_2.a_2 errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Object parseResponse(byte[] body) throws Exception {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }
}
