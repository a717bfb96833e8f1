/*
 * Answers, mostly by instanceof tests on an item's class, which handles, gestures and states the
 * canvas code should offer, and how sticker models are grouped. Some answers are fixed constants
 * or defer to another check here, so changing one may change several behaviours.
 */
package com.ixvovia.photogrid.util;

import android.graphics.Matrix;

import com.ixvovia.photogrid.doodle.DoodleHistory;
import com.ixvovia.photogrid.shotitem.BlankItem;
import com.ixvovia.photogrid.shotitem.DrawableSticker;
import com.ixvovia.photogrid.shotitem.ImageSticker;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.GridImageItem;
import com.ixvovia.photogrid.shotitem.ShotItem;
import com.ixvovia.photogrid.shotitem.TextShotItem;
import com.ixvovia.photogrid.shotitem.VideoItem;
import com.ixvovia.photogrid.shotitem.WaterMarkItem;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.ChipStickerModel;
import com.ixvovia.photogrid.stickermodel.EmojiStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceStickerModel;
import com.ixvovia.photogrid.stickermodel.TypoStickerModel;

/** What kind of canvas item or sticker model something is, and what it allows. */
public class MatrixUtils {
    public static boolean isBlankItem(ShotItem item) {
        return item instanceof BlankItem;
    }

    public static boolean isTextItem(ShotItem item) {
        return item instanceof TextShotItem;
    }

    public static boolean isVideoItem(ShotItem item) {
        return item instanceof VideoItem;
    }

    /** Any sticker on the photo. */
    public static boolean isStickerItem(ShotItem item) {
        // This is the same test as hasRotateHandle and supportsScale, so those three always agree.
        return item instanceof ImageSticker;
    }

    /** A sticker drawn from a face or chip model. */
    public static boolean isSticker(ShotItem item) {
        // A separate type test from isStickerItem; the two are not interchangeable.
        return item instanceof DrawableSticker;
    }

    /** One cell of the collage. */
    public static boolean isGridImage(ShotItem item) {
        return item instanceof GridImageItem;
    }

    /** The photo itself: the collage or one of its cells. */
    public static boolean isGridImageItem(ShotItem item) {
        // True for the container and for a single cell, unlike isGridImage, which accepts cells
        // only.
        return item instanceof GridContainerItem || item instanceof GridImageItem;
    }

    public static boolean isWaterMarkItem(ShotItem item) {
        return item instanceof WaterMarkItem;
    }

    /** Drawn only when the export asks for the watermark. */
    public static boolean isSkippable(ShotItem item) {
        // The same type test as isWaterMarkItem.
        return item instanceof WaterMarkItem;
    }

    /** A cell with no photo in it. */
    public static boolean isEmptySlot(ShotItem item) {
        // A cell counts as empty only when its Uri is null; any non-GridImageItem is never an
        // empty slot.
        return item instanceof GridImageItem && ((GridImageItem) item).getImageUri() == null;
    }

    /** Items that get the delete and rotate handles. */
    public static boolean isDrawable(ShotItem item) {
        // Text items get the delete handle here, but hasRotateHandle excludes them.
        return item instanceof ImageSticker || item instanceof TextShotItem;
    }

    public static boolean hasRotateHandle(ShotItem item) {
        // Only stickers, so a caption gets no rotate handle.
        return item instanceof ImageSticker;
    }

    /** Items with content that can be edited after they are placed. */
    public static boolean hasTimeline(ShotItem item) {
        // Text and video both count, though only text passes isEditableItem.
        return item instanceof TextShotItem || item instanceof VideoItem;
    }

    public static boolean isEditableItem(ShotItem item) {
        return item instanceof TextShotItem;
    }

    /** Items that only move up and down. None do. */
    public static boolean isFixedX(ShotItem item) {
        return false;
    }

    /** Items a tap toggles. None are. */
    public static boolean isSwitchableItem(ShotItem item) {
        return false;
    }

    public static boolean isDropTarget(ShotItem item) {
        // Defers to isSwitchableItem, so it is false for every item as well.
        return isSwitchableItem(item);
    }

    public static void toggleState(ShotItem item) {
        // Only marks the item changed; nothing is toggled.
        item.setChanged(true);
    }

    public static boolean isLockable(ShotItem item) {
        // Only the collage, which LongPressRunnable locks during a cell drag.
        return item instanceof GridContainerItem;
    }

    /** Items that pinch and two-finger rotation act on. */
    public static boolean supportsScale(ShotItem item) {
        return item instanceof ImageSticker;
    }

    public static boolean hasMatrix(GridImageItem item) {
        // Only a null check: every ShotItem is created with its own Matrix.
        return item != null;
    }

    public static boolean isMatrixValid(ImageSticker item) {
        // invert fails on a singular matrix, such as one scaled to zero; containsPoint then finds
        // no point inside such an item.
        return item.getMatrix().invert(new Matrix());
    }

    /** Emoji and typo stickers are plain pictures. */
    public static boolean isImageModel(BaseStickerModel model) {
        return model instanceof EmojiStickerModel || model instanceof TypoStickerModel;
    }

    /** Faces with their chips are composed pictures. */
    public static boolean isDrawableModel(BaseStickerModel model) {
        return model instanceof FaceStickerModel || model instanceof ChipStickerModel;
    }

    public static boolean isUndoAvailable() {
        // Asks the doodle history directly and keeps no state here.
        return DoodleHistory.canUndo();
    }

    /** Whether saves count toward the promotion shown after them; this build shows none. */
    public static boolean shouldCountSaves() {
        // Fixed at false, so no save is counted.
        return false;
    }
}
