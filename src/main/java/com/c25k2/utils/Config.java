package com.c25k2.utils;

import com.c25k2.R;

/**
 * The old version's app-wide settings: which program this build is and its bundled files.
 */
public class Config {

    public static final String APP_NAME = "C25K";
    /** Asset under databases/ holding the program; its name also tells the program (c10k, c13k, c25k, c26k). */
    public static final String WORK_OUT_DATABASE = "c25k.sqlite";
    /** Page under assets/htmls/ shown by the info screen. */
    public static final String INFO = "info.html";
    public static final int ICON = R.mipmap.ic_launcher;
    public static final int WELCOME = R.raw.welcome;
    /** One Facebook application id per program, in the order c10k, c13k, c25k, c26k. */
    public static final String[] facebook_app_ids = {"YOUR_FACEBOOK_APP_ID_C10K", "YOUR_FACEBOOK_APP_ID_C13K",
            "YOUR_FACEBOOK_APP_ID_C25K", "YOUR_FACEBOOK_APP_ID_C26K"};
}
