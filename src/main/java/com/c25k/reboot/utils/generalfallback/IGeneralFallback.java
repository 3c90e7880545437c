package com.c25k.reboot.utils.generalfallback;

/**
 * A one-value callback.
 */
public interface IGeneralFallback<T> {
    void response(T value);
}
