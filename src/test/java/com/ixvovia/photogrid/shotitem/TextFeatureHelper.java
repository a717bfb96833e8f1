/*
 * Test helper that places a caption through TextShotUtils.applyTextFeature, a white Roboto-Medium
 * text of the given string at the given canvas size, and hands back the TextShotItem the manager
 * then holds. ItemViewTest uses that item to check it, and CollageTest relies on it being drawn
 * over the collage.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Color;

import com.ixvovia.photogrid.TextShotUtils;
import com.ixvovia.photogrid.data.TextFeature;

/** Adds a white caption on a dark band the way the text dialog does. */
final class TextFeatureHelper {
    static TextShotItem addText(Context context, String text, int width, int height) {
        TextShotUtils.applyTextFeature(context, TextFeature.create(Color.WHITE, 1, 24, "Roboto-Medium.ttf", text), width, height);
        // Relies on applyTextFeature having registered the caption with ShotItemManager; the
        // return value is whatever text item the manager holds at that moment.
        return ShotItemManager.getInstance().getTextItem();
    }
}
