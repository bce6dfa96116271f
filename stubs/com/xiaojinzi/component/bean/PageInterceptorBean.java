/* Stand-in for the component router library's page interceptor entry
   (com.xiaojinzi.component.bean.PageInterceptorBean): an interceptor class and its priority
   (higher runs first). */
package com.xiaojinzi.component.bean;

import com.xiaojinzi.component.impl.RouterInterceptor;

public class PageInterceptorBean {

    private final int priority;
    private final Class<? extends RouterInterceptor> interceptorClass;

    public PageInterceptorBean(int priority, Class<? extends RouterInterceptor> interceptorClass) {
        if (interceptorClass == null) {
            throw new IllegalArgumentException("interceptorClass is null");
        }
        this.priority = priority;
        this.interceptorClass = interceptorClass;
    }

    public int getPriority() {
        return priority;
    }

    public Class<? extends RouterInterceptor> getInterceptorClass() {
        return interceptorClass;
    }
}
