package com.ixvovia.photogrid;

import android.content.Context;
import android.graphics.Typeface;

import com.ixvovia.photogrid.data.TextFeature;
import com.ixvovia.photogrid.shotitem.BlankItem;
import com.ixvovia.photogrid.shotitem.ShotItemListener;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.shotitem.TextShotItem;

/**
 * Shot item utils adds or updates text item and blank item
 */
public class TextShotUtils {
    /**
     * If text item is not added yet, it will add to ShotItemManger.
     * @param context the app context
     * @param normalWidth normalWidth
     * @param normalHeight normalHeight
     * @param textFeature textFeature
     */
    public static void applyTextFeature(Context context,
                                        TextFeature textFeature, int normalWidth, int normalHeight) {
        // At most one text item is kept by ShotItemManager, and an existing one is reused.
        TextShotItem textShotItem = ShotItemManager.getInstance().getTextItem();
        // A new item gets its size and max lines, is reset once and is then registered. The update
        // below still runs for it. Without a feature no item is made.
        if (textShotItem == null && textFeature != null) {
            textShotItem = new TextShotItem(context);
            textShotItem.setNormalWidth(normalWidth);
            textShotItem.setNormalHeight(normalHeight);
            textShotItem.setMaxLines(textFeature.getMaxLines());
            textShotItem.reset();
            ShotItemManager.getInstance().addItem(textShotItem);
        }
        // A null textFeature leaves an existing item unchanged.
        if (textShotItem != null && textFeature != null) {
            boolean needReset = false;
            // A fresh item already has matching max lines, so it is not reset a second time.
            if (textShotItem.getMaxLines() != textFeature.getMaxLines()) {
                needReset = true;
            }

            textShotItem.setMaxLines(textFeature.getMaxLines());
            // Max lines are stored before reset() is called, so the reset sees the new value.
            if (needReset) {
                textShotItem.reset();
            }
            textShotItem.setSize(textFeature.getSize());
            textShotItem.setAlignment(textFeature.getAlignment());
            textShotItem.setText(textFeature.getText());
            // Typeface.createFromAsset throws if the font asset is missing. A new Typeface is
            // created on every call.
            textShotItem.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    textFeature.getFontName()));
            // Called once, after all properties are set.
            textShotItem.refresh();
        }
    }

    /**
     * If blank item is not added yet, it will add to ShotItemManger.
     * @param context the app context
     * @param normalWidth normalWidth
     * @param normalHeight normalHeight
     * @param shotItemListener shotItemListener
     * @return add success or not
     */
    public static boolean addShotItem(Context context,
                                      int normalWidth, int normalHeight, ShotItemListener shotItemListener) {
        // An existing blank item is reused rather than replaced. Its listener and sizes are kept.
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        if (blankItem == null) {
            blankItem = new BlankItem(context, shotItemListener);
            blankItem.setNormalWidth(normalWidth);
            blankItem.setNormalHeight(normalHeight);
            ShotItemManager.getInstance().addItem(blankItem);
        }
        // The selection is cleared first, so the blank item ends up as the only selected item.
        ShotItemManager.getInstance().clearSelection();
        ShotItemManager.getInstance().selectItem(blankItem);
        // Always true, since blankItem is assigned above whenever it was null.
        return blankItem != null;
    }

    /**
     * check if blank item is already added to ShotItemManager
     * @return has add or not
     */
    public static boolean hasShotItem() {
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        // An item that exists but has index -1 counts as not added.
        return (blankItem != null && blankItem.getIndex() != -1);
    }

    /**
     * update blank item's paint color
     * @param color paint color
     * @return is success or not
     */
    public static boolean updateShotItem(int color) {
        // Does nothing and returns false when there is no blank item; none is created.
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        if (blankItem != null) {
            blankItem.setPaintColor(color);
            return true;
        }
        return false;
    }


    /** Takes back the last doodle stroke; false when there is none. */
    public static boolean undoDoodle() {
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        if (blankItem != null && blankItem.getStrokeCount() > 0) {
            blankItem.undo();
            return true;
        }
        return false;
    }
}
