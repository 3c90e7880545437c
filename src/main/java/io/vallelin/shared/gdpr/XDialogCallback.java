/*
 * Reports whether a show request ended with the dialog shown or skipped.
 */
package io.vallelin.shared.gdpr;

public interface XDialogCallback {

    void dialogShown();
    void dialogNotShown();

}
