package com.teltavia.beibei.util;

import com.teltavia.beibei.net.Net;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Turns a request description (a path under Net.URL and its form fields) into what OkHttp needs:
 * the full address and, when there are fields, the form body. No fields means a GET.
 */
public class RequestBuilder {

    private RequestBuilder() {
    }

    /** A request as the screens describe it: the path (e.g. "moments/getMoments.html") and the form fields. */
    public static class RequestObject {
        public String method;
        public Map<String, Object> map = new LinkedHashMap<>();
    }

    /** The built request: full address, and the form body builder (null when there are no fields). */
    public static class RequestAssembleData {
        public String url;
        public FormBody.Builder formEncodingBuilder;
    }

    public static RequestAssembleData buildData(RequestObject ro) {
        RequestAssembleData rad = new RequestAssembleData();
        String method = ro.method == null ? "" : ro.method;
        if (method.startsWith("http://") || method.startsWith("https://")) {
            rad.url = method;
        } else {
            String base = Net.URL == null ? "" : Net.URL;
            if (base.endsWith("/") && method.startsWith("/")) {
                method = method.substring(1);
            }
            rad.url = base + method;
        }
        if (ro.map != null && !ro.map.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : ro.map.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                Object value = entry.getValue();
                builder.add(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
            rad.formEncodingBuilder = builder;
        }
        return rad;
    }
}
