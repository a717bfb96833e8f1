/*
 * Returns a list of strings for OES texture handling. The list is read from the "oes_texture"
 * array in the promote config's extended-data JSON. When that data is empty or cannot be parsed,
 * it falls back to a fixed one-entry list holding "PowerVR SGX".
 */
package com.dorderio.cameraselfie.photofilter.opengl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlExtensionLoader {

    private static final List<String> extensions;
    private static final List<String> fallbackExtensions;

    static {
        extensions = new ArrayList<>();
        fallbackExtensions = new ArrayList<>();
        fallbackExtensions.add("PowerVR SGX");
    }

    public static List<String> getOesTextureExtensions(Context context) {
        String jsonStr = com.cc.promote.config.ConfigManager.getExtendedData(context);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.optJSONArray("oes_texture");
                // If the key is missing, optJSONArray returns null and this toString throws; the
                // catch then sends control to the fallback return.
                Log.e("ExtendedData", "jsonArray=" + jsonArray.toString());
                return JsonUtil.toStringList(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same static list is returned on every fallback, so a caller that changes it changes
        // what later callers get.
        return fallbackExtensions;
    }

}
