package com.quamevio.sdk.api;

/**
 * Answer of an asynchronous Rocker call, delivered on the main thread.
 */
public interface RockerCallback<T> {
    void onSuccess(T result);

    void onError(Throwable t);
}
