// Stand-in for the in-app ad SDK's application hook (not served): does nothing, so the package's
// reflection shims are never reached.
package com.dorvato.android;

import android.app.Application;

public final class InsideApplication {
    public static void init(Application application) {
    }
}
