package com.c25k.reboot.consentManagement;

/**
 * The consent rules that apply to a user, as found by {@link UserTypeDetectionManager}.
 */
public enum UserType {
    EU_USER,
    NON_EU_USER,
    CALIFORNIA_USER
}
