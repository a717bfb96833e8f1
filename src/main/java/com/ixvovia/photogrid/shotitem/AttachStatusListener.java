/*
 * Told, for each axis separately, whether a dragged photo is still at its snap position or has
 * moved off it.
 */
package com.ixvovia.photogrid.shotitem;

/** Told whether a dragged single photo has left its snap position on each axis. */
public interface AttachStatusListener {
    void onStatusChanged(boolean xMoved, boolean yMoved);
}
