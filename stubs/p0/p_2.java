// Stand-in for Volley's Response listeners (obfuscated names p0.p_2.a_2 / b_2), used raw.
package p0;

public class p_2 {
    /** Error listener. */
    public interface a_2 {
        void a(r_2 error);
    }

    /** Response listener; receives the parsed body (String or JSONObject). */
    public interface b_2 {
        void a(Object response);
    }
}
