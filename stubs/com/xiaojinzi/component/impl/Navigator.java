/* Stand-in for the component router library's Navigator (com.xiaojinzi.component.impl.Navigator):
   builds a "host/path" navigation with extras, runs the interceptors, starts the route's Activity
   (for a result when asked) and reports the outcome to the callback. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Navigator {

    private static final String TAG = "Router";
    private static final Random RANDOM = new Random();
    private static final Set<Integer> CODES_IN_USE = new HashSet<Integer>();

    private final Context context;
    private final Fragment fragment;
    private String host;
    private String path;
    private final Bundle bundle = new Bundle();
    private Integer requestCode;
    private boolean randomRequestCode;
    private final List<Class<? extends RouterInterceptor>> interceptors =
            new ArrayList<Class<? extends RouterInterceptor>>();

    Navigator(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public Navigator host(String host) {
        this.host = host;
        return this;
    }

    public Navigator path(String path) {
        this.path = path;
        return this;
    }

    public Navigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Navigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Navigator putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public Navigator requestCode(int requestCode) {
        releaseRandomCode();
        this.requestCode = requestCode;
        return this;
    }

    /** A request code no other pending navigation uses (1..0xFFFF). */
    public Navigator requestCodeRandom() {
        releaseRandomCode();
        this.requestCode = takeRandomCode();
        this.randomRequestCode = true;
        return this;
    }

    /** Interceptors for this navigation only; they run before the route's own. */
    @SafeVarargs
    public final Navigator interceptors(Class<? extends RouterInterceptor>... types) {
        if (types != null) {
            for (Class<? extends RouterInterceptor> type : types) {
                if (type != null) {
                    interceptors.add(type);
                }
            }
        }
        return this;
    }

    /** Starts the target; with a request code set, from the caller's startActivityForResult. */
    public void forward() {
        forward(null);
    }

    public void forward(Callback callback) {
        start(false, new Delivery(callback, null, 0));
    }

    /** Starts the target for a result; callback.onSuccess only when the result code matches. */
    public void forwardForResultCodeMatch(Callback callback, int expectedResultCode) {
        start(true, new Delivery(callback, null, expectedResultCode));
    }

    /** Starts the target for a result; onSuccess gets the result Intent when the code matches. */
    public void forwardForIntentAndResultCodeMatch(BiCallback<Intent> callback, int expectedResultCode) {
        start(true, new Delivery(null, callback, expectedResultCode));
    }

    // ---- the navigation itself ----

    private void start(final boolean forResult, final Delivery delivery) {
        if (forResult && requestCode == null) {
            requestCodeRandom();
        }
        final Integer code = requestCode;
        final boolean codeIsRandom = randomRequestCode;
        final RouterRequest original = new RouterRequest(context, fragment, host, path,
                new Bundle(bundle), code, forResult);
        delivery.onFinish = new Runnable() {
            @Override
            public void run() {
                if (codeIsRandom && code != null) {
                    releaseCode(code);
                }
            }
        };
        if (host == null || path == null) {
            delivery.fail(original, new NavigationFailException("host and path are both required: " + original));
            return;
        }
        Activity activity = original.getRawActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            delivery.cancel(original);
            return;
        }
        if (original.getRawContext() == null) {
            delivery.fail(original, new NavigationFailException("no Context to start from: " + original));
            return;
        }
        final RouterBean bean = RouterCenter.find(host, path);
        if (bean == null || bean.getTargetClass() == null) {
            delivery.fail(original, new NavigationFailException("no route registered for \"" + host + "/" + path
                    + "\" (is the module of host \"" + host + "\" registered with ModuleManager?)"));
            return;
        }
        // The chain holds only this navigation's own interceptors, then the route's page
        // interceptors from highest priority down; this stub has no global interceptors, unlike
        // the library, which also runs the global interceptors that modules register.
        final List<RouterInterceptor> chain = new ArrayList<RouterInterceptor>();
        try {
            for (Class<? extends RouterInterceptor> type : interceptors) {
                chain.add(RouterCenter.interceptor(type, original.getRawContext()));
            }
            List<PageInterceptorBean> page = new ArrayList<PageInterceptorBean>(bean.getPageInterceptors());
            Collections.sort(page, new Comparator<PageInterceptorBean>() {
                @Override
                public int compare(PageInterceptorBean a, PageInterceptorBean b) {
                    return Integer.compare(b.getPriority(), a.getPriority());
                }
            });
            for (PageInterceptorBean item : page) {
                chain.add(RouterCenter.interceptor(item.getInterceptorClass(), original.getRawContext()));
            }
        } catch (Exception e) {
            delivery.fail(original, new NavigationFailException("cannot create an interceptor of " + original, e));
            return;
        }
        proceedAt(0, original, original, chain, bean, delivery);
    }

    private void proceedAt(final int index, final RouterRequest original, final RouterRequest current,
                           final List<RouterInterceptor> chain, final RouterBean bean, final Delivery delivery) {
        if (delivery.isDone()) {
            return;
        }
        if (index < chain.size()) {
            RouterInterceptor interceptor = chain.get(index);
            RouterInterceptor.Chain link = new RouterInterceptor.Chain() {
                @Override
                public RouterRequest request() {
                    return current;
                }

                @Override
                public void proceed(RouterRequest request) {
                    proceedAt(index + 1, original, request == null ? current : request, chain, bean, delivery);
                }

                @Override
                public RouterInterceptor.Callback callback() {
                    return new RouterInterceptor.Callback() {
                        @Override
                        public void onSuccess(RouterResult result) {
                            if (current.isForResult) {
                                delivery.fail(original, new NavigationFailException(
                                        "an interceptor ended the navigation, so no result will come: " + current));
                            } else {
                                delivery.succeed(result == null ? new RouterResult(original, current) : result);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            delivery.fail(original, error);
                        }
                    };
                }
            };
            try {
                interceptor.intercept(link);
            } catch (Throwable e) {
                delivery.fail(original, e);
            }
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                launch(original, current, bean, delivery);
            }
        });
    }

    private void launch(final RouterRequest original, final RouterRequest request, RouterBean bean,
                        final Delivery delivery) {
        if (delivery.isDone()) {
            return;
        }
        Activity activity = request.getRawActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            delivery.cancel(original);
            return;
        }
        Context starter = activity != null ? activity : request.getRawContext();
        try {
            Intent intent = new Intent(starter, bean.getTargetClass());
            intent.putExtras(request.bundle);
            if (request.isForResult) {
                if (activity == null) {
                    throw new NavigationFailException("a result needs an Activity to come back to: " + request);
                }
                RouterResultFragment.of(activity).start(intent, request.requestCode, new RouterResultFragment.Listener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        delivery.result(original, request, resultCode, data);
                    }

                    @Override
                    public void onCancel() {
                        delivery.cancel(original);
                    }
                });
                return;
            }
            if (request.requestCode != null && request.fragment != null) {
                request.fragment.startActivityForResult(intent, request.requestCode);
            } else if (request.requestCode != null && activity != null) {
                activity.startActivityForResult(intent, request.requestCode);
            } else if (request.fragment != null) {
                request.fragment.startActivity(intent);
            } else {
                if (!(starter instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                starter.startActivity(intent);
            }
            delivery.succeed(new RouterResult(original, request));
        } catch (Throwable e) {
            delivery.fail(original, e);
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    // ---- request codes ----

    private void releaseRandomCode() {
        if (randomRequestCode && requestCode != null) {
            releaseCode(requestCode);
        }
        randomRequestCode = false;
    }

    private static int takeRandomCode() {
        synchronized (CODES_IN_USE) {
            int code;
            do {
                code = 1 + RANDOM.nextInt(0xFFFF);
            } while (CODES_IN_USE.contains(code));
            CODES_IN_USE.add(code);
            return code;
        }
    }

    private static void releaseCode(int code) {
        synchronized (CODES_IN_USE) {
            CODES_IN_USE.remove(code);
        }
    }

    /** Tells the caller's callback the outcome, once, on the main thread. */
    private static final class Delivery {

        private final Callback callback;
        private final BiCallback<Intent> biCallback;
        private final int expectedResultCode;
        private boolean done;
        Runnable onFinish;

        Delivery(Callback callback, BiCallback<Intent> biCallback, int expectedResultCode) {
            this.callback = callback;
            this.biCallback = biCallback;
            this.expectedResultCode = expectedResultCode;
        }

        synchronized boolean isDone() {
            return done;
        }

        private synchronized boolean finish() {
            if (done) {
                return false;
            }
            done = true;
            if (onFinish != null) {
                onFinish.run();
            }
            return true;
        }

        void succeed(final RouterResult result) {
            if (!finish()) {
                return;
            }
            if (callback != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }

        void result(RouterRequest original, RouterRequest request, int resultCode, final Intent data) {
            if (resultCode != expectedResultCode) {
                fail(original, new NavigationFailException("result code " + resultCode
                        + " doesn't match the expected " + expectedResultCode + ": " + request));
                return;
            }
            final RouterResult result = new RouterResult(original, request);
            if (biCallback == null) {
                succeed(result);
                return;
            }
            if (data == null) {
                fail(original, new NavigationFailException("the target returned no Intent: " + request));
                return;
            }
            if (!finish()) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    biCallback.onSuccess(result, data);
                }
            });
        }

        void fail(RouterRequest original, Throwable error) {
            if (!finish()) {
                return;
            }
            final RouterErrorResult errorResult = new RouterErrorResult(original, error);
            if (callback == null && biCallback == null) {
                Log.w(TAG, "navigation failed: " + original, error);
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(errorResult);
                    } else {
                        biCallback.onError(errorResult);
                    }
                }
            });
        }

        void cancel(final RouterRequest original) {
            if (!finish()) {
                return;
            }
            if (callback == null && biCallback == null) {
                Log.i(TAG, "navigation cancelled: " + original);
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCancel(original);
                    } else {
                        biCallback.onCancel(original);
                    }
                }
            });
        }
    }
}
