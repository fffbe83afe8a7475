// Stand-in for xUtils 2 HttpHandler: runs one request with HttpURLConnection on a background thread
// (JVM proxy settings apply) and reports on the main thread; cancel() drops the remaining callbacks.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpHandler<T> implements Runnable {
    /** Requests (and BitmapUtils loads) started whose last callback has not yet run: tests wait for 0. */
    public static final AtomicInteger PENDING = new AtomicInteger();
    public static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final File target;
    private volatile boolean cancelled;

    public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack, File target) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.target = target;
    }

    public HttpHandler<T> start() {
        PENDING.incrementAndGet();
        post(() -> callBack.onStart(), false);
        POOL.execute(this);
        return this;
    }

    /**
     * This only suppresses the later callbacks; the connection still runs to the end. xUtils
     * aborts the request and calls onCancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    /** Runs r on the main thread unless cancelled; last marks the request's final callback. */
    private void post(Runnable r, boolean last) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (!cancelled) r.run();
            } finally {
                if (last) PENDING.decrementAndGet();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            String u = url;
            if (params != null && !params.query.isEmpty()) {
                u += (u.contains("?") ? "&" : "?") + RequestParams.encode(params.query);
            }
            HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
            if (c instanceof HttpsURLConnection) trustAll((HttpsURLConnection) c);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                byte[] body = (params == null ? "" : RequestParams.encode(params.body)).getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
                final long n = body.length;
                // Upload progress comes once, after the whole body is written, and no onLoading is
                // sent while the response is read. xUtils reports progress throughout the
                // transfer.
                post(() -> callBack.onLoading(n, n, true), false);
            }
            int code = c.getResponseCode();
            if (code >= 300) {
                final String msg = c.getResponseMessage();
                c.disconnect();
                post(() -> callBack.onFailure(new HttpException(code, msg), msg), true);
                return;
            }
            InputStream in = c.getInputStream();
            File tmp = target == null ? null : new File(target.getPath() + ".tmp");
            OutputStream out = tmp == null ? new ByteArrayOutputStream() : new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) != -1; ) out.write(buf, 0, r);
            in.close();
            out.close();
            Object result;
            if (tmp == null) {
                // The text is always decoded as UTF-8. xUtils uses the charset the response
                // declares and falls back to UTF-8 only when none is given.
                result = new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
            } else {
                tmp.renameTo(target);
                result = target;
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            post(() -> callBack.onSuccess(info), true);
        } catch (Exception e) {
            post(() -> callBack.onFailure(new HttpException(e), e.getMessage()), true);
        }
    }

    /** Like xUtils, https accepts any certificate and host name (this connection only). */
    private static void trustAll(HttpsURLConnection c) throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String type) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        c.setSSLSocketFactory(ctx.getSocketFactory());
        c.setHostnameVerifier((host, session) -> true);
    }
}
