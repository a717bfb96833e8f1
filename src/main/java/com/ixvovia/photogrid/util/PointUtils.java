/*
 * Distance and direction between screen points; the PointF overload of distance only unpacks
 * coordinates for the float one.
 */
package com.ixvovia.photogrid.util;

import android.graphics.PointF;

public class PointUtils {
    public static float distance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The direction from the centre to the point in degrees (-180 to 180), counter-clockwise as
     * seen on screen: right is 0, up is 90.
     */
    public static float angleBetween(PointF point, PointF center) {
        // Screen y grows downward, so y is taken as centre minus point: a point 10 px straight
        // above the centre gives atan2(10, 0), which is 90 degrees.
        return (float) Math.toDegrees(Math.atan2(center.y - point.y, point.x - center.x));
    }
}
