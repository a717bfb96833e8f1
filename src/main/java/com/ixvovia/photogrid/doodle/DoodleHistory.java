/*
 * Asks the shared ShotItemManager for the doodle layer. When there is no layer, or it has no
 * strokes, there is nothing to undo.
 */
package com.ixvovia.photogrid.doodle;

import com.ixvovia.photogrid.shotitem.BlankItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;

/** Whether the doodle layer has a stroke to take back. */
public class DoodleHistory {
    public static boolean canUndo() {
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        return blankItem != null && blankItem.getStrokeCount() > 0;
    }
}
