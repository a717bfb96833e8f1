/*
 * Scales both values by 10 to the power of decimals and compares the rounded longs: 1.234 and
 * 1.2349 at 2 decimals both give 123, so the result is 0.
 */
package com.ixvovia.filter.core;

public class FloatCompare {
    /** Compares two values rounded to the given number of decimals: -1, 0 or 1. */
    public static int compare(float a, float b, int decimals) {
        double scale = Math.pow(10, decimals);
        return Long.compare(Math.round(a * scale), Math.round(b * scale));
    }
}
