package com.teltavia.beibei.util;

import android.text.TextUtils;

import com.teltavia.beibei.config.Configs;

import org.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed requests. The fields are sorted by name and signed the way the server checks them:
 * sign = MD5("k1=v1&k2=v2&...t=" + t + "&ciphertext=" + MD5(firstKey=firstValue&t=t)), where t is
 * the current time in milliseconds and empty values are left out of the first part. The fields go
 * in the body; t, sign and appId go in the headers.
 */
public class EncryptUtils {

    private static volatile EncryptUtils instance;

    private EncryptUtils() {
    }

    public static EncryptUtils getInstance() {
        if (instance == null) {
            synchronized (EncryptUtils.class) {
                if (instance == null) {
                    instance = new EncryptUtils();
                }
            }
        }
        return instance;
    }

    /** A POST to url carrying the map's fields and the signature headers. */
    public RequestParams getMD5(Map<String, ?> map, String url) throws NoSuchAlgorithmException {
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String t = String.valueOf(System.currentTimeMillis());
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            Object value = entry.getValue();
            params.addBodyParameter(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        params.addHeader("t", t);
        params.addHeader("sign", sign(sorted, t));
        params.addHeader("appId", Configs.appId);
        return params;
    }

    /** The signature of the sorted fields at time t. */
    public String sign(TreeMap<String, ?> sorted, String t) throws NoSuchAlgorithmException {
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, ?> entry : sorted.entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (!TextUtils.isEmpty(value)) {
                plain.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        String ciphertext = "";
        if (sorted.size() > 1) {
            Object first = sorted.get(sorted.firstKey());
            if (first != null && !TextUtils.isEmpty(first.toString())) {
                ciphertext += sorted.firstKey() + "=" + first + "&";
            }
            ciphertext += "t=" + t;
        }
        return md5Hex(plain + "t=" + t + "&ciphertext=" + md5Hex(ciphertext));
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String md5Hex(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
