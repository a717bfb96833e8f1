package com.ixvovia.photogrid.shotitem;

/** An item's place in the list, as reported to GridChangeListener. */
public class ItemPosition {
}
