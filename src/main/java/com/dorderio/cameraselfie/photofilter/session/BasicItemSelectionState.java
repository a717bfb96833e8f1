/*
 * An ItemSelectionState with nothing added.
 */
package com.dorderio.cameraselfie.photofilter.session;

public class BasicItemSelectionState extends ItemSelectionState{
}
