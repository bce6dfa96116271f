package com.teltavia.basecomponet.interfacer;

/** A single callback carrying one value of type T. */
public interface CommonInterface<T> {

    void callback(T data);
}
