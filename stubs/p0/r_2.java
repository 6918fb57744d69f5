// Stand-in for Volley's VolleyError base (obfuscated name p0.r_2): the error handed to error listeners.
package p0;

public class r_2 extends Exception {
    public r_2(String message) { super(message); }

    public r_2(Throwable cause) { super(cause); }
}
