// Stand-in for Volley's VolleyError (plain name): the error the queue creates; extends r_2.
package p0;

public class VolleyError extends r_2 {
    public VolleyError(String message) { super(message); }

    public VolleyError(Throwable cause) { super(cause); }
}
