/*
 * clone is declared again as public, because Object.clone is protected and callers holding an
 * ISFilter could not reach it.
 */
package com.ixvovia.photogrid.filter;

import android.os.Parcelable;

/** A photo cell's filter settings: parcelable, and cloned with the cell. */
public interface ISFilter extends Parcelable, Cloneable {
    Object clone();
}
