package com.dorderio.cameraselfie.photofilter.ui;

/** The photo being arranged in the background editor, as reported to ItemInteractionListener. */
public class PhotoItemView {
}
