package com.teltavia.beibei.http;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Typed answer of a request sent through {@link HttpHelper}: the body is parsed with Gson into T
 * (the type argument the subclass gives, e.g. {@code new HttpCallBack<AdverBack>() {...}}) and
 * handed to onSuccess. A network error or a body that can't be parsed goes to onFailure.
 */
public abstract class HttpCallBack<T> {

    private static final String TAG = "HttpCallBack";

    public abstract void onSuccess(T data);

    /** Base handling of a failed request: it is logged. */
    public void onFailure(String message) {
        Log.w(TAG, "request failed: " + message);
    }

    /** Runs after onSuccess or onFailure. */
    public void onFinish() {
    }

    /**
     * The T of the concrete subclass, read from its generic superclass. Object when the subclass
     * gives no type argument.
     */
    Type getResultType() {
        Class<?> c = getClass();
        while (c != null && c != HttpCallBack.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallBack.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
