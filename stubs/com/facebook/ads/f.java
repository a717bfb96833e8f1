// Stand-in for the Facebook Audience Network ad-listener base class (not served): empty, no ad is loaded.
package com.facebook.ads;

public class f {
}
