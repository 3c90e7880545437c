/*
 * Holds one string prefix constant, shared under the name XAD_PREFIX.
 */
package com.galrator.sdk.locationsdk.utils;

public class Parameters {
    public static final String XAD_PREFIX = "Xad";
}
