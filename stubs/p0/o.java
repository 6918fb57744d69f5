// Stand-in for Volley's RequestQueue (obfuscated name p0.o): runs requests over HTTP and delivers on the main looper.
package p0;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * a(r) reads the request's headers, form params and retry policy at once, runs it with HttpURLConnection on a worker
 * thread (GET, or POST with a UTF-8 x-www-form-urlencoded body), and delivers the parsed body or a VolleyError on the
 * main looper.
 */
public class o {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "request-queue");
        thread.setDaemon(true);
        return thread;
    });

    /** Queues the request (Volley's add). */
    public void a(m_2 request) {
        Map<String, String> headers;
        Map<String, String> params;
        e_2 policy = request.m != null ? request.m : new e_2(2500, 1);
        try {
            headers = copy(request.B());
            params = copy(request.C());
        } catch (RuntimeException e) {
            deliver(request, null, new VolleyError(e));
            return;
        }
        WORKERS.execute(() -> run(request, headers, params, policy));
    }

    private static Map<String, String> copy(Map<String, String> map) {
        return map == null ? null : new LinkedHashMap<>(map);
    }

    private static void run(m_2 request, Map<String, String> headers, Map<String, String> params, e_2 policy) {
        for (int attempt = 0; ; attempt++) {
            try {
                deliver(request, request.parseResponse(fetch(request, headers, params, policy.timeoutMs)), null);
                return;
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.retries) {
                    deliver(request, null, new VolleyError(e));
                    return;
                }
            } catch (VolleyError e) {
                deliver(request, null, e);
                return;
            } catch (Exception e) {
                deliver(request, null, new VolleyError(e));
                return;
            }
        }
    }

    private static byte[] fetch(m_2 request, Map<String, String> headers, Map<String, String> params, int timeoutMs)
            throws Exception {
        boolean post = request.httpMethod == Request.Method.POST;
        byte[] body = post && params != null ? encode(params) : null;
        URL url = new URL(request.httpUrl);
        // An empty path is sent as "/", as HTTP clients do.
        HttpURLConnection connection = (HttpURLConnection) (url.getPath().isEmpty() ? new URL(url, "/") : url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new VolleyError("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] encode(Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void deliver(m_2 request, Object response, VolleyError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (request.failureListener != null) {
                    request.failureListener.a(error);
                }
            } else if (request.responseListener != null) {
                request.responseListener.a(response);
            }
        });
    }
}
