// Stand-in for Volley's Request (plain name): the typed request base, extends m_2; Method holds the HTTP methods.
package p0;

public abstract class Request<T> extends m_2 {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    protected Request(int method, String url, p_2.b_2 listener, p_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
