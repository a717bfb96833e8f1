/*
 * Small conversions between dp, px and sp using the context's display metrics, plus helpers that
 * turn a path into a file Uri, a resource id into text, and a RectF into a float array and back.
 */
package com.ixvovia.photogrid.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;

public class DimensionUtils {
    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.75 gives 44.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int pxToSp(Context context, float px) {
        // Uses scaledDensity, so the user's font scale counts: 72 px at 3.0 gives 24.
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A file Uri for a path; null for an empty path. */
    public static Uri fromPath(String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    /** A string resource's text; for any other resource, its full name (package:type/entry). */
    public static String getString(Context context, int resId) {
        Resources resources = context.getResources();
        return "string".equals(resources.getResourceTypeName(resId))
                ? resources.getString(resId) : resources.getResourceName(resId);
    }

    /** left, top, right, bottom. */
    public static float[] toArray(RectF rect) {
        return new float[] {rect.left, rect.top, rect.right, rect.bottom};
    }

    public static RectF toRect(float[] values) {
        // Needs at least four values, in toArray's order.
        return new RectF(values[0], values[1], values[2], values[3]);
    }

    public static float[] copy(float[] values) {
        // Returns a new array, so changes to the copy leave the input unchanged.
        return values == null ? null : values.clone();
    }
}
