/*
 * Holds one shared constant, PROMOTE_APP_ID, kept as a string.
 */
package com.dorderio.cameraselfie.photofilter.ads;

public class AdConfig {
   public static final String PROMOTE_APP_ID = "0";
}
