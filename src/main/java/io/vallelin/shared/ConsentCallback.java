/*
 * Callback that receives a single consent type when a consent query or change completes.
 */
package io.vallelin.shared;

public interface ConsentCallback {
    void onResult(GDPRHelper.ConsentType consentType);
}
