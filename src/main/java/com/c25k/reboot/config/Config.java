/*
 * Holds app-wide constants: a store link and the Realm database file name.
 */
package com.c25k.reboot.config;

public class Config {

    public static final String NEXT_APP_URL = "https://play.google.com/store/apps/details?id=com.c10kforpink2&hl=en";
    public static final String REALM_DATABASE_NAME = "c25k_pro.realm";

}
