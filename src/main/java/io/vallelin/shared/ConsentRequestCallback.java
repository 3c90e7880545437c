/*
 * Callback that reports a single boolean result from a consent request.
 */
package io.vallelin.shared;

public interface ConsentRequestCallback {
    void onResult(boolean result);
}
