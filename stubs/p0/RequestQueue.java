// Stand-in for Volley's RequestQueue (plain name): add(r) is o.a(r).
package p0;

public class RequestQueue extends o {
    public void add(m_2 request) {
        a(request);
    }
}
