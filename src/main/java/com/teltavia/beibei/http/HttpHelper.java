/*
 * Sends form POSTs for the app and routes each answer to one of two callback styles. Both post
 * overloads wrap the caller's callback in a private Answer and hand it to send. send turns the map
 * into body parameters, lets HttpsUtils add timeouts and TLS, and posts through xUtils. xUtils
 * success, error and cancel events become Answer.success or failure, and onFinished becomes
 * finish, so the caller's onFinish comes after its onSuccess or onFailure. Failures are toasted
 * only when a context was given.
 */
package com.teltavia.beibei.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Form posts through xUtils: each map entry becomes a body parameter of a POST to url. The answer
 * goes to a {@link RequestCallBack} as text or to an {@link HttpCallBack} parsed into its type.
 * When a context is given, a failed request is also shown to the user as a toast.
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built helper.
     */
    private static volatile HttpHelper instance;

    /**
     * One Gson shared by every typed answer; parse is its only user here.
     */
    private final Gson gson = new Gson();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Raw-text variant: a null callBack still sends the request, and a failure is toasted before
     * onFailure runs.
     */
    public void post(final Context context, String url, Map<String, String> params, final RequestCallBack callBack) {
        send(context, url, params, new Answer() {
            @Override
            public void success(String result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void failure(String message) {
                toast(context, message);
                if (callBack != null) {
                    callBack.onFailure(message);
                }
            }

            @Override
            public void finish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });
    }

    public <T> void post(final Context context, String url, Map<String, String> params, final HttpCallBack<T> callBack) {
        send(context, url, params, new Answer() {
            @Override
            public void success(String result) {
                if (callBack == null) {
                    return;
                }
                T data;
                try {
                    data = parse(result, callBack.getResultType());
                } catch (JsonParseException e) {
                    Log.w(TAG, "unparseable answer: " + e.getMessage());
                    // Goes through this Answer's failure, so the parse error is toasted and
                    // reaches onFailure; finish still follows from xUtils' onFinished.
                    failure("数据解析错误");
                    return;
                }
                // Gson yields null for an empty body, so an empty answer is reported as the same
                // parse error instead of passing null to onSuccess.
                if (data == null) {
                    failure("数据解析错误");
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void failure(String message) {
                toast(context, message);
                if (callBack != null) {
                    callBack.onFailure(message);
                }
            }

            @Override
            public void finish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String result, Type type) {
        // String as the type argument hands the body over untouched instead of reading it as JSON.
        if (type == String.class) {
            return (T) result;
        }
        return gson.fromJson(result, type);
    }

    private void send(final Context context, String url, Map<String, String> params, final Answer answer) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            // Read loosely: some callers fill a raw Map, whose values need not be Strings.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                // Entries with a null key are dropped and a null value is sent as an empty string,
                // e.g. {page=2, kw=null} posts page=2 and an empty kw.
                if (entry.getKey() != null) {
                    Object value = entry.getValue();
                    requestParams.addBodyParameter(String.valueOf(entry.getKey()), value == null ? "" : String.valueOf(value));
                }
            }
        }
        // Runs after the parameters are added and before posting: it sets the timeouts and, for
        // https addresses, the socket factory and host name check.
        requestParams = HttpsUtils.setXtuilsHttps(requestParams);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String message = ex == null || TextUtils.isEmpty(ex.getMessage()) ? "网络请求失败" : ex.getMessage();
                // isOnCallback is true when the error came out of the success handling itself;
                // then the caller gets no onFailure, only onFinish.
                if (!isOnCallback) {
                    Log.w(TAG, "request error", ex);
                    answer.failure(message);
                } else {
                    // The callback itself threw: report it instead of hiding it.
                    Log.e(TAG, "callback error", ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request counts as a failure, so it is toasted and reaches onFailure.
                answer.failure("请求已取消");
            }

            @Override
            public void onFinished() {
                answer.finish();
            }
        });
    }

    private static void toast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private interface Answer {
        void success(String result);

        void failure(String message);

        void finish();
    }
}
