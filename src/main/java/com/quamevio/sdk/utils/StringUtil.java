package com.quamevio.sdk.utils;

import java.util.ArrayList;

public class StringUtil {

    /**
     * Splits a comma-separated list into its trimmed, non-empty parts. Null gives an empty array.
     */
    public static String[] parseStringIntoArray(String list) {
        ArrayList<String> parts = new ArrayList<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * True for a whole number that fits in an int, e.g. "42" or "-7"; false for null, "" or "4.2".
     */
    public static boolean isNumeric(String value) {
        if (value == null || !value.trim().matches("-?\\d+")) {
            return false;
        }
        try {
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
