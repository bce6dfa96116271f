/* Stand-in for the component router library's RouterResult (com.xiaojinzi.component.impl):
   the request as the caller built it and as the interceptors passed it on. */
package com.xiaojinzi.component.impl;

public class RouterResult {

    private final RouterRequest originalRequest;
    private final RouterRequest finalRequest;

    public RouterResult(RouterRequest originalRequest, RouterRequest finalRequest) {
        this.originalRequest = originalRequest;
        this.finalRequest = finalRequest;
    }

    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }

    public RouterRequest getFinalRequest() {
        return finalRequest;
    }

    @Override
    public String toString() {
        return "RouterResult{" + finalRequest + "}";
    }
}
