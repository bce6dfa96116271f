package com.teltavia.beibei.http;

import org.xutils.http.RequestParams;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Prepares xUtils requests before they are sent: an https address gets a TLS socket factory
 * (the platform's trusted certificates) and the standard host name check; every request gets the
 * app's connect and read timeouts. The same params object is returned, ready to post.
 */
public class HttpsUtils {

    public static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    public static final int READ_TIMEOUT_MS = 30 * 1000;

    private static SSLSocketFactory sslSocketFactory;

    private HttpsUtils() {
    }

    public static RequestParams setXtuilsHttps(RequestParams params) {
        if (params == null) {
            return null;
        }
        params.setConnectTimeout(CONNECT_TIMEOUT_MS);
        params.setReadTimeout(READ_TIMEOUT_MS);
        String uri = params.getUri();
        if (uri != null && uri.toLowerCase().startsWith("https:")) {
            SSLSocketFactory factory = getSslSocketFactory();
            if (factory != null) {
                params.setSslSocketFactory(factory);
            }
            params.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        return params;
    }

    /** A TLS socket factory over the platform's default trust store, made once. */
    public static synchronized SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, null);
                sslSocketFactory = context.getSocketFactory();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
                return null;
            }
        }
        return sslSocketFactory;
    }
}
