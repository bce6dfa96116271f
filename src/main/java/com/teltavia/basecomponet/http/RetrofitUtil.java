package com.teltavia.basecomponet.http;

import com.teltavia.beibei.net.Net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit requests to the app's API host (Net.URL): createRequest gives the implementation of a
 * request interface, post sends one call and hands the answer to an HttpCallBack.
 */
public class RetrofitUtil {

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
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBase = base;
        }
        return retrofit;
    }

    /** Sends call; the response (whatever its HTTP code) or the failure goes to callBack on the main thread. */
    public static <T> void post(Call<T> call, final HttpCallBack<T> callBack) {
        if (call == null) {
            if (callBack != null) {
                callBack.onFailed("no request");
            }
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (callBack != null) {
                    callBack.onFailed(t == null || t.getMessage() == null ? "网络请求失败" : t.getMessage());
                }
            }
        });
    }
}
