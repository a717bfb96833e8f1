/*
 * A View that paints every item held by the ShotItemManager singleton and turns a short touch on
 * an item into a single-tap callback. ACTION_DOWN records the point and asks the manager to detect
 * an item, and ACTION_MOVE and ACTION_UP set bits in touchState. On ACTION_UP the listener's
 * onSingleTap fires only if the gesture counts as a tap and an item is current. touchState is
 * cleared after each up, so every gesture starts fresh.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixvovia.photogrid.util.PointUtils;

public class PhotoGridView extends View {

    /**
     * Bit flags for the current gesture: 1 is set on up and 2 on move, so a value of exactly 1
     * means no move was seen.
     */
    private int touchState = 0;
    private PointF downPoint = new PointF();
    private PointF upPoint = new PointF();
    /**
     * Maximum distance between the down and up points for which a gesture with moves still counts
     * as a tap.
     */
    private static final int touchSlop = ViewConfiguration.getTouchSlop();

    private ShotItemManager shotManager;
    private GridContainerItem gridSettings;
    private GridActionListener actionListener;
    private float ratioXY = 1.0f;

    private float gridCanvasWidth = 0.0f;
    private float gridCanvasHeight = 0.0f;

    public PhotoGridView(Context context) {
        super(context);
        initView();
    }

    public PhotoGridView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public PhotoGridView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }

    protected void initView(){
        shotManager = ShotItemManager.getInstance();
        gridSettings = shotManager.getGridContainer();
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
    }

    public void setRatioXY(float ratioXY) {
        this.ratioXY = ratioXY;
    }

    public float getGridCanvasWidth() {
        return gridCanvasWidth;
    }

    public void setGridCanvasWidth(float gridCanvasWidth) {
        this.gridCanvasWidth = gridCanvasWidth;
    }

    public float getGridCanvasHeight() {
        return gridCanvasHeight;
    }

    public void setGridCanvasHeight(float gridCanvasHeight) {
        this.gridCanvasHeight = gridCanvasHeight;
    }

    public void setOnGridActionChangedListener(GridActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        boolean result = false;

        // Only down, move and up are handled; every other action returns false.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                result = onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                result = onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                result = onActionUp(event);
                break;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Items draw in the manager's list order, so later items paint over earlier ones.
        for (ShotItem item : shotManager.getItems()) {
            if (item != null) {
                item.draw(canvas);
            }

        }
    }


    protected boolean onActionDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean result = false;

        downPoint.set(x, y);

        touchState |= 0;

        // Returning false when no item is hit tells Android that this view does not want the
        // gesture, so its later move and up events are not delivered here.
        if (shotManager.detectItem(x, y)) {
            result = true;
            Log.e("PhotoGridView", "detection item position: " +
                    shotManager.getCurrentIndex());
        }
        return result;
    }

    protected boolean onActionMove(MotionEvent event) {
        touchState |= 2;
        return true;
    }

    protected boolean onActionUp(MotionEvent event) {
        touchState |= 1;
        boolean result = false;
        upPoint.set(event.getX(), event.getY());

        if (canTriggerAction()) {
            result = true;

            int position = shotManager.getCurrentIndex();
            ShotItem item = shotManager.getCurrentItem();
            // actionListener is not null-checked here because canTriggerAction already requires
            // it.
            actionListener.onSingleTap(this, item, position);
        }

        touchState = 0;
        return result;
    }


    protected boolean isMoveEnabled() {
        // Example: with a slop of 16 and down and up points 10 apart, this reports no move, and
        // the tap still fires.
        float dist = PointUtils.distance(downPoint, upPoint);
        boolean isMove = false;
        if (dist > touchSlop) {
            isMove = true;
            Log.e("PhotoGridView", "enabledActionMove= true");
        } else {
            Log.e("PhotoGridView", "enabledActionMove= false");
        }

        return isMove;
    }

    protected boolean canTriggerAction() {
        int position = shotManager.getCurrentIndex();
        ShotItem item = shotManager.getCurrentItem();

        // a tap (no move recorded) always counts; otherwise only if the finger stayed within the slop
        if (touchState != 1 && isMoveEnabled()) {
            return false;
        }
        // Requires a listener, a current item and an index other than -1.
        return ((actionListener != null) && (item != null) && (position != -1));
    }
}
