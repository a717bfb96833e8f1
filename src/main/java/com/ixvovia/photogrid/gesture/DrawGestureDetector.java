package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;

import com.ixvovia.photogrid.detector.ItemGestureDetector;
import com.ixvovia.photogrid.shotitem.BlankItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.util.MatrixUtils;

/**
 * The gesture detector to detect gesture for draw.
 *
 */
public class DrawGestureDetector implements TouchDetector {


    /**
     * The Last x.
     * The Last y.
     */
    private float lastX = 0;
    private float lastY = 0;

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean isOnDraw;
        // Events are handled only while the selected item is a blank item. Otherwise false is
        // returned, so the event stays unconsumed.
        isOnDraw = MatrixUtils.isBlankItem(ShotItemManager.getInstance().getCurrentItem());
        if (!isOnDraw) {
            return false;
        }

        float touchX = ev.getX();
        float touchY = ev.getY();
        // The action is not masked, so pointer events and CANCEL are ignored and the path is left
        // as drawn.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                endStroke(touchX, touchY);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * First gesture event to start draw.
     * @param x x that touch event happens
     * @param y y that touch event happens
     */
    protected void startStroke(final float x, final float y) {
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        if (blankItem != null) {
            lastX = x;
            lastY = y;
            // lastX and lastY start at the down point, so the first move is measured from there.
            blankItem.startPath(x, y);
        }
    }


    /**
     * Move gesture event to draw.
     * @param x x that touch event happens
     * @param y y that touch event happens
     */
    protected void moveStroke(final float x, final float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        // Moves under 4 px on both axes are dropped and lastX is kept, so small moves add up until
        // one axis reaches 4.
        if ((dx >= 4 || dy >= 4) && blankItem != null && blankItem.getPath() != null) {
            // The previous point is the control and the midpoint is the end. For example, last 0,0
            // and now 10,4 end at 5,2, so segments join smoothly.
            blankItem.getPath().quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }

    }

    /**
     * End gesture event for draw.
     * @param x x that touch event happens
     * @param y y that touch event happens
     */
    protected void endStroke(final float x, final float y) {
        BlankItem blankItem = ShotItemManager.getInstance().getBlankItem();
        if (blankItem != null && blankItem.getPath() != null) {
            // Ends at the last accepted point, not at the up position; x and y are unused.
            blankItem.getPath().lineTo(lastX, lastY);
        }
    }

    @Override
    public void setListener(final GestureCallback listener) {
    }

    @Override
    public void setGestureListener(final ItemGestureDetector.ScaleGestureListener listener) {

    }
}
