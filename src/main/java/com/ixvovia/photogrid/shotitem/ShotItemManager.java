/*
 * Keeps one shared list of canvas items in draw order, plus the selection. The selection is an
 * index into that list together with each item's own selected flag, and selectItem and
 * clearSelection keep the two in step. Touch detection walks the list from the top down. Adding,
 * removing and changes are reported to an optional GridChangeListener, but removeAllItems reports
 * nothing.
 */
package com.ixvovia.photogrid.shotitem;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The items on the photo canvas, bottom first, and which one is selected. The collage's
 * GridContainerItem, when there is one, is the bottom item.
 */
public class ShotItemManager {
    /**
     * Created lazily by the first getInstance; the synchronized method guards only that creation,
     * not the list.
     */
    private static ShotItemManager instance;

    /**
     * selectedIndex is a position in this list, so an insert or removal below the selected item
     * moves the selection unless the index is found again, as removeItem does.
     */
    public final List<ShotItem> items = new ArrayList<>();
    /** The selected item's position in items; -1 for none. */
    public int selectedIndex = -1;
    private GridContainerItem gridContainer;
    private GridChangeListener gridChangeListener;
    private RectF clipRect;
    private boolean touchEnabled = true;
    private boolean addingText;

    public static synchronized ShotItemManager getInstance() {
        if (instance == null) {
            instance = new ShotItemManager();
        }
        return instance;
    }

    public List<ShotItem> getItems() {
        return items;
    }

    /** The part of the canvas items are drawn in; null for all of it. */
    public RectF getClipRect() {
        return clipRect;
    }

    public ShotItem getCurrentItem() {
        // The range check turns -1 or any out-of-range index into null rather than an exception.
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public int getCurrentIndex() {
        return selectedIndex;
    }

    /** The selected cell of the collage; -1 without a collage. */
    public int getSelectedIndex() {
        // The collage's own cell index, separate from selectedIndex, which counts items in this
        // list.
        return gridContainer == null ? -1 : gridContainer.getSelectedIndex();
    }

    public GridContainerItem getGridContainer() {
        return gridContainer;
    }

    /** Replaces the collage, which becomes the bottom item. */
    public void setGridContainerItem(GridContainerItem container) {
        if (gridContainer != null) {
            items.remove(gridContainer);
        }
        gridContainer = container;
        if (container != null) {
            items.add(0, container);
        }
        // Inserting at 0 shifts every index up by one, so the selection is dropped.
        clearSelection();
    }

    /** The selected collage cell, or the selected item when that is a cell. */
    public GridImageItem getCurrentGridImage() {
        ShotItem current = getCurrentItem();
        if (current instanceof GridContainerItem) {
            return ((GridContainerItem) current).getSelectedItem();
        }
        return current instanceof GridImageItem ? (GridImageItem) current : null;
    }

    public TranslucentImageItem getTranslucentItem() {
        return find(TranslucentImageItem.class);
    }

    public TextShotItem getTextItem() {
        return find(TextShotItem.class);
    }

    public BlankItem getBlankItem() {
        return find(BlankItem.class);
    }

    private <T extends ShotItem> T find(Class<T> type) {
        // Searches from the bottom, so the lowest item of that type is returned.
        for (ShotItem item : items) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    public void addItem(ShotItem item) {
        // Placed on top of every other item and not selected; refresh does the selecting.
        items.add(item);
        if (gridChangeListener != null) {
            gridChangeListener.onItemAdded(item);
        }
    }

    public void removeItem(ShotItem item) {
        if (item == getCurrentItem()) {
            // Removing the selected item leaves nothing selected.
            clearSelection();
        }
        ShotItem current = getCurrentItem();
        // remove returns false for an item not in the list; then nothing changes and no listener
        // is told.
        if (items.remove(item)) {
            // Items above the removed one drop by one place, so the index is looked up again: with
            // [A, B, C] and C selected at 2, removing A leaves C at 1.
            selectedIndex = current == null ? -1 : items.indexOf(current);
            if (item == gridContainer) {
                gridContainer = null;
            }
            if (gridChangeListener != null) {
                gridChangeListener.onItemDeleted(item);
            }
        }
    }

    public void selectItem(ShotItem item) {
        clearSelection();
        // indexOf gives the first match, and -1 for null or an absent item, which leaves nothing
        // selected.
        selectedIndex = items.indexOf(item);
        if (item != null && selectedIndex != -1) {
            item.selected = true;
        }
    }

    public void clearSelection() {
        ShotItem current = getCurrentItem();
        if (current != null) {
            current.selected = false;
        }
        selectedIndex = -1;
    }

    /** Selects the topmost item at the point; false when there is none. */
    public boolean detectItem(float x, float y) {
        // Cleared first, so a touch that hits nothing also deselects.
        clearSelection();
        // The last item is drawn on top, so searching from the end picks the topmost item under
        // the finger; each item's contains may be overridden.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                selectItem(items.get(i));
                return true;
            }
        }
        return false;
    }

    /** Selects the item added last, so that a new sticker shows its handles. */
    public void refresh() {
        if (!items.isEmpty()) {
            selectItem(items.get(items.size() - 1));
        }
    }

    public void removeAllItems() {
        for (ShotItem item : items) {
            // Each item frees what it holds before the list is emptied; the listener is not
            // called.
            item.recycle();
        }
        items.clear();
        selectedIndex = -1;
        gridContainer = null;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setAddingText(boolean addingText) {
        this.addingText = addingText;
    }

    /** Tells the listener that an item on the canvas changed, so a saved output is out of date. */
    public void notifyItemChanged() {
        if (gridChangeListener != null) {
            // Fresh empty objects are passed; the call only signals that something changed.
            gridChangeListener.onItemPositionChanged(new ItemPosition(), new ItemPositionChange());
        }
    }

    public void setGridChangeListener(GridChangeListener listener) {
        this.gridChangeListener = listener;
    }
}
