package com.teltavia.basecomponet.http;

import android.os.Handler;
import android.os.Looper;

import com.teltavia.beibei.net.Net;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit requests to the app's API host (Net.URL): createRequest gives the implementation of a
 * request interface, post sends one call and hands the answer to an HttpCallBack. Answers of
 * calls enqueued directly arrive on the main thread too (Retrofit only does that by itself on a
 * device).
 */
public class RetrofitUtil {

    /** Runs Retrofit's callbacks on the main thread. */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static Retrofit retrofit;
    private static String retrofitBase;

    private RetrofitUtil() {
    }

    /** The requests of service, against the current API host. */
    public static <S> S createRequest(Class<S> service) {
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        String base = Net.URL;
        if (retrofit == null || !base.equals(retrofitBase)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(base.endsWith("/") ? base : base + "/")
                    .client(client)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBase = base;
        }
        return retrofit;
    }

    /**
     * Sends call; the answer goes to callBack on the main thread as CallRequests delivers it:
     * onSuccess gets a response with a body whose code is 0; a failed HTTP exchange, an empty
     * body, another code (with the server's message) or a lost connection go to onFailed. The
     * callback may name the answer's type with another nullability (String? for String).
     */
    @SuppressWarnings("unchecked")
    public static <T> void post(Call<T> call, final HttpCallBack<?> callBack) {
        CallRequests.enqueue(call, (HttpCallBack<T>) callBack, null);
    }
}
