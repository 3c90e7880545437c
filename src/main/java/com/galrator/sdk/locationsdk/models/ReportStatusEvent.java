package com.galrator.sdk.locationsdk.models;

/**
 * POJO event class which notifies the status of callback reporting event
 */
public enum  ReportStatusEvent {
    SUCCESS, FAIL;

    @Override
    public String toString() {
        // Gives a capitalized display name, e.g. SUCCESS prints as "Success".
        String result = "";
        switch (this) {
            case SUCCESS:
                result = "Success";
                break;
            case FAIL:
                result = "Fail";
                break;
        }
        return result;
    }
}
