/*
 * Runs as a long-press action on an ItemView and turns the editor's current collage cell into a
 * drag. It does nothing without a collage or a chosen cell, or when the collage holds a single
 * image. The translucent copy goes on top of every item, and the view keeps the original cell so
 * that it can be swapped with another.
 */
package com.ixvovia.photogrid.shotitem;

/**
 * Starts dragging a collage cell to swap it with another: the collage is locked and highlighted,
 * and a translucent copy of the pressed cell is added and selected to follow the finger.
 */
class LongPressRunnable implements Runnable {
    private final ItemView view;

    LongPressRunnable(ItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ShotItemManager editor = view.editor;
        GridContainerItem container = editor.getGridContainer();
        // Read before selectItem below moves the manager's selection to the ghost; after that,
        // this lookup would no longer find the cell.
        GridImageItem cell = editor.getCurrentGridImage();
        if (container == null || cell == null || container.isSingleImage()) {
            return;
        }
        container.setLocked(true);
        container.setItemsSelected(true);
        TranslucentImageItem ghost = TranslucentImageItem.fromGridImageItem(view.getContext(), cell);
        editor.addItem(ghost);
        editor.selectItem(ghost);
        view.setSelectedGridImageItem(cell);
        view.dragging = true;
        view.invalidate();
    }
}
