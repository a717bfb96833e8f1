// Stand-in for the promotion library's loader (not served): contacts nothing.
package com.cc.promote;

import android.content.Context;

public class PromoteLoader {
    public static void load(Context context, String url, String dataDir) {
    }
}
