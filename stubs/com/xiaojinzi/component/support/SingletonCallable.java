/* Stand-in for the component router library's SingletonCallable
   (com.xiaojinzi.component.support): creates the service once, on first get(), through getRaw(). */
package com.xiaojinzi.component.support;

public abstract class SingletonCallable<T> implements Callable<T> {

    private volatile T instance;

    protected abstract T getRaw();

    public boolean isInit() {
        return instance != null;
    }

    @Override
    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = getRaw();
                    if (result == null) {
                        throw new IllegalStateException(getClass().getName() + ".getRaw() returned null");
                    }
                    instance = result;
                }
            }
        }
        return result;
    }
}
