// Stand-in for the promotion library's popup manager (not served): nothing is loaded or shown.
package com.cc.promote;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class PromoteManager {
    private static final PromoteManager INSTANCE = new PromoteManager();

    public static PromoteManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, String appId, String apiKey) {
    }

    public void show(FragmentActivity activity) {
    }

    public void onExit(Context context) {
    }
}
