/* Stand-in for the component router library's supplier (com.xiaojinzi.component.support.Callable):
   what ServiceManager asks for a service instance. */
package com.xiaojinzi.component.support;

public interface Callable<T> {

    T get();
}
