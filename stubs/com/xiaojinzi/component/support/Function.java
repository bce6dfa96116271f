/* Stand-in for the component router library's Function (com.xiaojinzi.component.support.Function):
   used by FragmentManager to build a fragment from its arguments. */
package com.xiaojinzi.component.support;

public interface Function<T, R> {

    R apply(T t);
}
