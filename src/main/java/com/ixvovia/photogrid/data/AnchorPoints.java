/*
 * Fixed sets of anchor positions, each a PointF whose x and y are fractions of a width and height,
 * so 0.5 is the middle; the sets hold one to four points each. The arrays are public and PointF is
 * mutable, so writing to an element changes it for every reader.
 */
package com.ixvovia.photogrid.data;

import android.graphics.PointF;

/**
 * AnchorPoints holds anchor point positions as relative coordinates.
 */
public class AnchorPoints {

    /**
     * Three points lie on the vertical centre line in rising y order; the fourth sits left of
     * centre at x 0.286.
     */
    public static final PointF[] quadAnchors = { new PointF(0.5f, 0.28f), new PointF(0.5f, 0.462f), new PointF(0.5f, 0.722f), new PointF(0.286f, 0.846f) };
    public static final PointF[] centerAnchorOne = { new PointF(0.5f, 0.5f) };
    public static final PointF[] centerAnchorTwo = { new PointF(0.5f, 0.5f) };
    public static final PointF[] pairAnchorsTop = { new PointF(0.5f, 0.332f), new PointF(0.5f, 0.67f) };

    public static final PointF[] centerAnchorThree = { new PointF(0.5f, 0.5f) };
    public static final PointF[] tripleAnchors = { new PointF(0.5f, 0.412f), new PointF(0.5f, 0.582f), new PointF(0.5f, 0.66f) };
    public static final PointF[] pairAnchorsMid = { new PointF(0.5f, 0.368f), new PointF(0.5f, 0.69f) };
    public static final PointF[] centerAnchorFour = { new PointF(0.5f, 0.5f) };
    public static final PointF[] pairAnchorsWide = { new PointF(0.5f, 0.276f), new PointF(0.5f, 0.72f) };

    /**
     * Unlike the other sets, these points are not in rising y order, and the second sits right of
     * centre at x 0.624.
     */
    public static final PointF[] tripleAnchorsSkew = { new PointF(0.5f, 0.54f), new PointF(0.624f, 0.324f), new PointF(0.5f, 0.658f) };
    public static final PointF[] centerAnchorFive = { new PointF(0.5f, 0.52f) };
    public static final PointF[] centerAnchorSix = { new PointF(0.5f, 0.5f) };
    public static final PointF[] pairAnchorsLow = { new PointF(0.5f, 0.352f), new PointF(0.5f, 0.71f) };
    public static final PointF[] pairAnchorsHigh = { new PointF(0.5f, 0.454f), new PointF(0.5f, 0.772f) };

    public static final PointF[] pairAnchorsSpan = { new PointF(0.5f, 0.274f), new PointF(0.5f, 0.684f) };

    public static final PointF[] pairAnchorsNarrow = { new PointF(0.5f, 0.278f), new PointF(0.5f, 0.7f) };

}
