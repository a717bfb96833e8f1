/*
 * Declares an empty package-private class with no members.
 */
package com.dorderio.cameraselfie.photofilter.widget;

class UnusedPlaceholder {
}
