// Stand-in for the Facebook Audience Network ad-listener base class (not used here): empty, no ad is loaded.
package com.facebook.ads;

/**
 * Declares no callbacks, unlike Facebook's, which implements AdListener.
 */
public abstract class AbstractAdListener {
}
