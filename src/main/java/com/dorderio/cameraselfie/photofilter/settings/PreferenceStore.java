/*
 * Static accessors over the app's default SharedPreferences. Each typed getter fixes the default
 * returned when its key was never written. Setters go through apply, so a value is visible to
 * later reads at once, while the disk write happens in the background. Camera sizes are stored as
 * "width#height" strings. Filter alphas are stored as a Gson JSON map that is seeded on first
 * read.
 */
package com.dorderio.cameraselfie.photofilter.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.camera.CameraFacing;
import com.dorderio.cameraselfie.photofilter.util.ImageSize;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    /**
     * Every accessor below goes through this one default preferences file, so key names must stay
     * unique across the whole app.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setInt(Context context, String key, int value) {
        // apply reports no failure; callers cannot tell whether the disk write succeeded.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Despite its name, defValue is the value stored.
     */
    public static void setBoolean(Context context, String key, boolean defValue) {
        getPreferences(context).edit().putBoolean(key, defValue).apply();
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void incrementShareTimes(Context context) {
        // Starts from the default of 0, so the first call stores 1.
        setInt(context, "ShareTimes", getShareTimes(context) + 1);
    }

    public static int getShareTimes(Context context) {
        return getInt(context, "ShareTimes", 0);
    }

    public static boolean isRated(Context context) {
        return getBoolean(context, "Rated", false);
    }

    public static void setRated(Context context) {
        setBoolean(context, "Rated", true);
    }

    public static int getImageBgBlurLevel(Context context) {
        // Returns -1 when no blur level has been saved.
        return getInt(context, "imageBgBlurLevel", -1);
    }

    public static void setImageBgBlurLevel(Context context, int blurLevel) {
        setInt(context, "imageBgBlurLevel", blurLevel);
    }

    public static int getGridTemplateType(Context context) {
        return getInt(context, "GridTemplateType", 0);
    }

    public static void setGridTemplateType(Context context, int type) {
        setInt(context, "GridTemplateType", type);
    }

    public static void setTextStyle(Context context, int style) {
        setInt(context, "TextStyle", style);
    }

    public static int getTextStyle(Context context) {
        // Returns 1 when no text style has been saved.
        return getInt(context, "TextStyle", 1);
    }

    public static int getDefaultStickerPager(Context context) {
        return getInt(context, "DefaultStickerPager", 0);
    }

    public static void setDefaultStickerPager(Context context, int tabIndex) {
        setInt(context, "DefaultStickerPager", tabIndex);
    }

    public static int getCountDownTime(Context context) {
        return getInt(context, "CountDownTime", 0);
    }

    public static void setCountDownTime(Context context, int countDownTime) {
        setInt(context, "CountDownTime", countDownTime);
    }

    public static boolean isAutoSave(Context context) {
        // Auto-save is on until it is explicitly turned off.
        return getBoolean(context, "AutoSave", true);
    }

    public static void setAutoSave(Context context, boolean autoSave) {
        setBoolean(context, "AutoSave", autoSave);
    }

    /**
     * A null size leaves the stored value unchanged. For example, 1280 x 720 is stored as
     * "1280#720".
     */
    public static void setFrontCameraPreviewSize(Context context, ImageSize imageSize) {
        if (imageSize != null) {
            String json = imageSize.getWidth() + "#" + imageSize.getHeight();
            setString(context, "FrontCameraPreviewSize", json);
        }
    }

    /**
     * Returns null when nothing is stored. The value must be in the setter's format: "1280#720"
     * gives width 1280 and height 720. A string without '#' or with non-digits makes this throw.
     */
    public static ImageSize getFrontCameraPreviewSize(Context context) {
        String json = getString(context, "FrontCameraPreviewSize", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String[] str = json.split("#");
        int width = Integer.valueOf(str[0]);
        int height = Integer.valueOf(str[1]);
        return new ImageSize(width, height);
    }

    /**
     * Uses the same width#height format under its own key. Each of the four camera sizes is
     * independent.
     */
    public static void setFrontCameraPictureSize(Context context, ImageSize imageSize) {
        if (imageSize != null) {
            String json = imageSize.getWidth() + "#" + imageSize.getHeight();
            setString(context, "FrontCameraPictureSize", json);
        }
    }

    /**
     * Parses the value the same way as the preview getter, with the same null and format rules.
     */
    public static ImageSize getFrontCameraPictureSize(Context context) {
        String json = getString(context, "FrontCameraPictureSize", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String[] str = json.split("#");
        int width = Integer.valueOf(str[0]);
        int height = Integer.valueOf(str[1]);
        return new ImageSize(width, height);
    }

    /**
     * Back-camera preview size, using the same width#height format.
     */
    public static void setBackCameraPreviewSize(Context context, ImageSize imageSize) {
        if (imageSize != null) {
            String json = imageSize.getWidth() + "#" + imageSize.getHeight();
            setString(context, "BackCameraPreviewSize", json);
        }
    }

    /**
     * Uses the same parsing and null rules as the front-camera getters.
     */
    public static ImageSize getBackCameraPreviewSize(Context context) {
        String json = getString(context, "BackCameraPreviewSize", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String[] str = json.split("#");
        int width = Integer.valueOf(str[0]);
        int height = Integer.valueOf(str[1]);
        return new ImageSize(width, height);
    }

    /**
     * Back-camera picture size, using the same width#height format.
     */
    public static void setBackCameraPictureSize(Context context, ImageSize imageSize) {
        if (imageSize != null) {
            String json = imageSize.getWidth() + "#" + imageSize.getHeight();
            setString(context, "BackCameraPictureSize", json);
        }
    }

    /**
     * Uses the same parsing and null rules as the other size getters.
     */
    public static ImageSize getBackCameraPictureSize(Context context) {
        String json = getString(context, "BackCameraPictureSize", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String[] str = json.split("#");
        int width = Integer.valueOf(str[0]);
        int height = Integer.valueOf(str[1]);
        return new ImageSize(width, height);
    }

    /**
     * On the first read, every name in R.array.filter_names gets an alpha of 10 and the map is
     * saved at once. Later reads parse the saved JSON, so names added to the array after that
     * first save are not in the returned map.
     */
    public static Map<String, Float> getFilterAlphas(Context context) {
        String json = getString(context, "FilterAlphas", "");
        Map<String, Float> alphaMap = null;
        if (TextUtils.isEmpty(json)) {
            alphaMap = new HashMap<>();
            String[] filters = context.getResources().getStringArray(R.array.filter_names);
            for (String filter : filters) {
                alphaMap.put(filter, 10f);
            }
            // The cast holds because the map was just created as a HashMap.
            setFilterAlphas(context, (HashMap<String, Float>) alphaMap);
        } else {
            Gson gson = new Gson();
            // The type token keeps the map's generic types, so Gson parses the values as Float.
            alphaMap = gson.fromJson(json, new FilterAlphaTypeToken().getType());
        }
        return alphaMap;
    }

    public static void setFilterAlphas(Context context, HashMap<String, Float> alphaMap) {
        // A null map leaves the stored alphas unchanged.
        if (alphaMap != null) {
            Gson gson = new Gson();
            String json = gson.toJson(alphaMap);
            setString(context, "FilterAlphas", json);
        }
    }

    public static void setEffectFilter(Context context, int effectFilterIndex) {
        setInt(context, "EffectFilter", effectFilterIndex);
    }

    public static int getEffectFilter(Context context) {
        return getInt(context, "EffectFilter", 0);
    }

    public static void setUseDarkCorner(Context context, boolean useDarkCorner) {
        setBoolean(context, "UseDarkCorner", useDarkCorner);
    }

    public static boolean isUseDarkCorner(Context context) {
        return getBoolean(context, "UseDarkCorner", false);
    }

    public static void setCameraType(Context context, int cameraType) {
        setInt(context, "CameraType", cameraType);
    }

    public static int getCameraType(Context context) {
        // With no saved choice, the front camera is used.
        return getInt(context, "CameraType", CameraFacing.FRONT_CAMERA.getValue());
    }

    public static void setGridTip(Context context, boolean gridTip) {
        setBoolean(context, "GridTip", gridTip);
    }

    public static boolean isGridTip(Context context) {
        return getBoolean(context, "GridTip", false);
    }

    public static void setHighResolution(Context context, boolean highResolution) {
        setBoolean(context, "HighResolution", highResolution);
    }

    public static boolean isHighResolution(Context context) {
        return getBoolean(context, "HighResolution", false);
    }

    public static void setWaterMark(Context context, boolean isWaterMark) {
        setBoolean(context, "WaterMark", isWaterMark);
    }

    public static boolean isWaterMark(Context context) {
        return false;
    }

    public static boolean isStickerTip(Context context) {
        // The sticker tip shows until it is turned off.
        return getBoolean(context, "sticker_tip", true);
    }

    public static void setStickerTip(Context context, boolean isShowTip) {
        setBoolean(context, "sticker_tip", isShowTip);
    }

    public static boolean isSaveToast(Context context) {
        return getBoolean(context, "SaveToast", false);
    }

    public static void setSaveToast(Context context, boolean isShowTip) {
        setBoolean(context, "SaveToast", isShowTip);
    }

    public static boolean isMirrorMode(Context context) {
        // Mirror mode defaults to on.
        return getBoolean(context, "MirrorMode", true);
    }

    public static void setMirrorMode(Context context, boolean isMirrored) {
        setBoolean(context, "MirrorMode", isMirrored);
    }

    public static int getSmooth(Context context) {
        // Returns 7 when no smoothing level has been saved.
        return getInt(context, "Smooth", 7);
    }

    public static void setSmooth(Context context, int smooth) {
        setInt(context, "Smooth", smooth);
    }

    public static int getSaturation(Context context) {
        // Returns 5 when no saturation has been saved.
        return getInt(context, "Saturation", 5);
    }

    public static void setSaturation(Context context, int saturation) {
        setInt(context, "Saturation", saturation);
    }
}
