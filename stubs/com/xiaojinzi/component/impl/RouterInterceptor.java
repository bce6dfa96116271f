/* Stand-in for the component router library's interceptor (com.xiaojinzi.component.impl.RouterInterceptor):
   runs before a navigation and either passes it on (chain.proceed), or ends it
   (chain.callback().onSuccess / onError). Implementations need a public constructor taking
   a Context, or none. */
package com.xiaojinzi.component.impl;

public interface RouterInterceptor {

    void intercept(Chain chain) throws Exception;

    interface Chain {

        /** The request as it reaches this interceptor. */
        RouterRequest request();

        /** Hands the request on to the next interceptor, and at the end to the navigation itself. */
        void proceed(RouterRequest request);

        /** Ends the navigation here. */
        Callback callback();
    }

    interface Callback {

        void onSuccess(RouterResult result);

        void onError(Throwable error);
    }
}
