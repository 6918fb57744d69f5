// Stand-in for Volley's StringRequest (plain name): same as j_2.
package q0;

import p0.p_2;

public class StringRequest extends j_2 {
    public StringRequest(int method, String url, p_2.b_2 listener, p_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
