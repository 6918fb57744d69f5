// Stand-in for Volley's Response listeners (plain names); each extends its obfuscated twin in p_2.
package p0;

public final class Response {
    private Response() {}

    public interface Listener<T> extends p_2.b_2 {
        void onResponse(T response);

        @Override
        @SuppressWarnings("unchecked")
        default void a(Object response) {
            onResponse((T) response);
        }
    }

    public interface ErrorListener extends p_2.a_2 {
        void onErrorResponse(VolleyError error);

        @Override
        default void a(r_2 error) {
            onErrorResponse(error instanceof VolleyError ? (VolleyError) error : new VolleyError(error));
        }
    }
}
