/*
 * Static vector helpers that work on float arrays, in a class that cannot be instantiated.
 */
package com.c25k.reboot.stepCounter;

public class SensorFilter {
    private SensorFilter() {}

    public static float sum(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i];
        }
        return retval;
    }

    /**
     * Reads only indices 0 to 2, as dot does, so both inputs need at least three elements. For
     * example, (1,0,0) crossed with (0,1,0) gives (0,0,1).
     */
    public static float[] cross(float[] arrayA, float[] arrayB) {
        float[] retArray = new float[3];
        retArray[0] = arrayA[1] * arrayB[2] - arrayA[2] * arrayB[1];
        retArray[1] = arrayA[2] * arrayB[0] - arrayA[0] * arrayB[2];
        retArray[2] = arrayA[0] * arrayB[1] - arrayA[1] * arrayB[0];
        return retArray;
    }

    /**
     * Euclidean length over every element, so (3,4) gives sqrt(25) = 5.
     */
    static float norm(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i] * array[i];
        }
        return (float) Math.sqrt(retval);
    }

    public static float dot(float[] a, float[] b) {
        float retval = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        return retval;
    }

    /**
     * Divides each component by the length, so (3,4) becomes (0.6,0.8). An all-zero vector gives
     * 0/0, which is NaN in every component.
     */
    public static float[] normalize(float[] a) {
        float[] retval = new float[a.length];
        float norm = norm(a);
        for (int i = 0; i < a.length; i++) {
            retval[i] = a[i] / norm;
        }
        return retval;
    }

}
