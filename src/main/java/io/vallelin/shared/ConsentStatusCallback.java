/*
 * Callback with one method for each consent outcome: opted in, opted out, no record, or error.
 */
package io.vallelin.shared;

public interface ConsentStatusCallback {
    void optedIn();
    void optedOut();
    void noRecordOfConsent();
    void error();
}
