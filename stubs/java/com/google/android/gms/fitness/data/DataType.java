// Stand-in for Google Fit (play-services-fitness): a kind of fitness data with the OAuth scopes that read and write it.
package com.google.android.gms.fitness.data;

public final class DataType {

    public static final DataType TYPE_LOCATION_SAMPLE = new DataType("com.google.location.sample",
            "https://www.googleapis.com/auth/fitness.location.read", "https://www.googleapis.com/auth/fitness.location.write");
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment",
            "https://www.googleapis.com/auth/fitness.activity.read", "https://www.googleapis.com/auth/fitness.activity.write");

    private final String name;
    private final String readScope;
    private final String writeScope;

    private DataType(String name, String readScope, String writeScope) {
        this.name = name;
        this.readScope = readScope;
        this.writeScope = writeScope;
    }

    public String getName() {
        return name;
    }

    String getReadScope() {
        return readScope;
    }

    String getWriteScope() {
        return writeScope;
    }

    /**
     * The scope an app needs for this type with the given FitnessOptions access (0 read, 1 write).
     */
    public static String scopeFor(DataType dataType, int access) {
        return access == 1 ? dataType.getWriteScope() : dataType.getReadScope();
    }

    @Override
    public String toString() {
        return name;
    }
}
