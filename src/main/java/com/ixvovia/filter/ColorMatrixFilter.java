/*
 * Widens a 3x3 channel mix into the 4x4 matrix that GPUImage's colour-matrix filter takes, and
 * applies it at full intensity.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** Mixes the colour channels by a 3x3 matrix, given row by row. */
public class ColorMatrixFilter extends GPUImageColorMatrixFilter {
    public ColorMatrixFilter(Context context, int size, float[] matrix3x3) {
        super(1f, toMatrix4x4(matrix3x3));
    }

    /** Adds the alpha row and column that leave alpha as it is. */
    static float[] toMatrix4x4(float[] m) {
        // Needs at least nine entries, read row by row; the identity 1,0,0,0,1,0,0,0,1 leaves the
        // colours unchanged.
        return new float[] {
                m[0], m[1], m[2], 0,
                m[3], m[4], m[5], 0,
                m[6], m[7], m[8], 0,
                0, 0, 0, 1};
    }
}
