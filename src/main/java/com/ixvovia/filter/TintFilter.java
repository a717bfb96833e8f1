/*
 * Passes everything on to ColorMatrixFilter, so the matrix needs at least nine entries.
 */
package com.ixvovia.filter;

import android.content.Context;

/** Tints by a 3x3 colour matrix, like ColorMatrixFilter. */
public class TintFilter extends ColorMatrixFilter {
    public TintFilter(Context context, int size, float[] matrix3x3) {
        super(context, size, matrix3x3);
    }
}
