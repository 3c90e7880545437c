/*
 * Maps user genders to and from the single-letter codes M, F and O.
 */
package com.galrator.sdk.locationsdk.models;

public enum UserGender {
    GenderUnknown(0), GenderMale(1), GenderFemale(2), GenderOther(3);

    private int gender;

    UserGender(int g) {
        gender = g;
    }

    @Override
    public String toString() {
        // GenderUnknown matches no case, so it prints as an empty string.
        String result = "";
        switch (this) {
            case GenderMale:
                result = "M";
                break;
            case GenderFemale:
                result = "F";
                break;
            case GenderOther:
                result = "O";
                break;
        }
        return result;
    }

    public static UserGender convert(String gender) {
        // Any other string, such as "m" or "X", keeps this default of GenderOther, so convert
        // never returns GenderUnknown.
        UserGender result = GenderOther;
        switch (gender) {
            case "M":
                result = GenderMale;
                break;
            case "F":
                result = GenderFemale;
                break;
            case "O":
                result = GenderOther;
                break;
        }
        return result;
    }
}
