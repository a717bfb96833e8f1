package com.ixvovia.photogrid.shotitem;

/** A move of an item within the list, as reported to GridChangeListener. */
public class ItemPositionChange {
}
