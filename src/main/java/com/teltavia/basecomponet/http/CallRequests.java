package com.teltavia.basecomponet.http;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a Retrofit call and hands the answer to an HttpCallBack on the main thread.
 * <p>
 * With checkCode (the usual way), an answer whose envelope (CustomResponse) carries a code other
 * than 0 is a failure and onFailed gets the server's message; so do a failed HTTP exchange, an
 * empty body and a lost connection. Without checkCode every parsed answer goes to onSuccess.
 * When the given context belongs to an Activity that is finishing or gone by the time the answer
 * arrives, nothing is delivered. A cancelled call delivers nothing either.
 */
public final class CallRequests {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CallRequests() {
    }

    public static <T> void enqueue(Call<T> call, HttpCallBack<T> callBack, Context context) {
        enqueue(call, callBack, context, true);
    }

    public static <T> void enqueue(Call<T> call, final HttpCallBack<T> callBack, final Context context,
                                   final boolean checkCode) {
        if (call == null) {
            if (callBack != null) {
                callBack.onFailed("no request");
            }
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                onMain(context, new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, callBack, checkCode);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                if (c.isCanceled()) {
                    return;
                }
                onMain(context, new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailed(t == null || t.getMessage() == null ? "网络请求失败" : t.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static <T> void deliver(Response<T> response, HttpCallBack<T> callBack, boolean checkCode) {
        if (callBack == null) {
            return;
        }
        if (!response.isSuccessful()) {
            callBack.onFailed("网络请求失败(" + response.code() + ")");
            return;
        }
        T body = response.body();
        if (body == null) {
            callBack.onFailed("服务器没有返回数据");
            return;
        }
        if (checkCode && body instanceof CustomResponse && ((CustomResponse<?>) body).code != 0) {
            CustomResponse<?> envelope = (CustomResponse<?>) body;
            callBack.onFailed(envelope.msg == null || envelope.msg.isEmpty()
                    ? "请求失败(" + envelope.code + ")" : envelope.msg);
            return;
        }
        callBack.onSuccess(response);
    }

    private static void onMain(final Context context, final Runnable action) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isGone(context)) {
                    action.run();
                }
            }
        });
    }

    /** True when context is (or wraps) an Activity that is finishing or destroyed. */
    private static boolean isGone(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return activity.isFinishing() || activity.isDestroyed();
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return false;
            }
            c = base;
        }
        return false;
    }
}
