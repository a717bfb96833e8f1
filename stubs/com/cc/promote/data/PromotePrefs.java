// Stand-in for the promotion library's stored schedule (not served): no load is ever due.
package com.cc.promote.data;

import android.content.Context;

public class PromotePrefs {
    public static long getNextLoadTime(Context context) {
        return Long.MAX_VALUE;
    }
}
