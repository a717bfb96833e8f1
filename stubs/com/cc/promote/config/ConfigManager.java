// Stand-in for the promotion library's remote config (not served): no remote data, so callers use their defaults.
package com.cc.promote.config;

import android.content.Context;

public class ConfigManager {
    public static String getExtendedData(Context context) {
        return "";
    }
}
