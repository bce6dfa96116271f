/* Stand-in for the component router library's RouterErrorResult (com.xiaojinzi.component.impl):
   why a navigation failed, with the request it was for. */
package com.xiaojinzi.component.impl;

public class RouterErrorResult {

    private final RouterRequest originalRequest;
    private final Throwable error;

    public RouterErrorResult(RouterRequest originalRequest, Throwable error) {
        this.originalRequest = originalRequest;
        this.error = error;
    }

    public RouterErrorResult(Throwable error) {
        this(null, error);
    }

    /** May be null when the request could not even be built. */
    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "RouterErrorResult{" + originalRequest + ", " + error + "}";
    }
}
