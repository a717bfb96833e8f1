/*
 * Draws every item held by the shared ShotItemManager and turns touches into selection, drag,
 * pinch-scale, rotation and handle actions on its current item. onDraw paints the items and then
 * the current item's delete, edit, rotate and retake handles, storing each handle's rectangle so
 * that the next ACTION_DOWN in onTouchEvent can hit-test it. onTouchEvent selects the item under
 * the finger, drags or rotates it on moves, and on release turns swaps, taps and edit presses into
 * GridActionListener calls. Events also go to a gesture detector when the current item accepts
 * gestures or canvas dragging is on, and it calls back onDrag, onScale and RotateListener, which
 * transform the same current item. Handle rectangles, the selection index, videoTime and the touch
 * flags are state shared by drawing, touch and gesture code, so hit tests always use the handles
 * from the latest draw.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.detector.GestureDetector;
import com.ixvovia.photogrid.gesture.DrawGestureDetector;
import com.ixvovia.photogrid.gesture.FrameScheduler;
import com.ixvovia.photogrid.gesture.GestureCallback;
import com.ixvovia.photogrid.gesture.GestureDetectorFactory;
import com.ixvovia.photogrid.gesture.RotationSnapper;
import com.ixvovia.photogrid.gesture.TouchDetector;
import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;
import com.ixvovia.photogrid.util.MatrixUtils;
import com.ixvovia.photogrid.util.PointUtils;

public class ItemView extends View implements GestureCallback {
    /**
     * Receives the outcome of each gesture: taps, swaps, edit presses and doodles. Several
     * onTouchEvent branches call it with no null check, so it must be set before touches arrive.
     */
    GridActionListener gridActionListener;
    private AttachStatusListener attachStatusListener;
    private TouchDetector gestureDetector;
    private TouchDetector doubleTapDetector;
    private Handler messageHandler;
    /**
     * Shared item store; drawing, hit tests and every transform here read and change its current
     * item and selectedIndex.
     */
    ShotItemManager editor;

    /**
     * Time position that decides which video-bound items are drawn and hit-testable. onDraw
     * overwrites it with the selected VideoItem's duration.
     */
    private int videoTime;
    /**
     * Set when a move arrives with two pointers; it blocks the single-finger rotate and drag paths
     * until ACTION_UP clears it.
     */
    private boolean multiTouch;

    private Bitmap deleteBitmap;
    private Bitmap rotateBitmap;
    private Bitmap editBitmap;
    private Bitmap retakeBitmap;

    /**
     * Grid image found under the finger on release, compared with selectedGridImageItem to decide
     * whether a swap happens.
     */
    private ShotItem hitItem;

    private PointF originPoint;
    private float originDegree;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final float[] matrixValues = new float[9];
    /**
     * Drag distance summed per axis while that axis is snapped; once its magnitude passes 20 dp
     * the image follows the finger again.
     */
    private float accumulatedX = 0;
    private float accumulatedY = 0;

    /**
     * True while that axis of the dragged grid image is held at the viewport center; dragSelected
     * releases it after drifting more than 10 dp and engages it again within 10 dp.
     */
    private boolean snappedY = true;
    private boolean snappedX = true;
    private boolean canSnap = true;
    private boolean canSelect = true;
    /**
     * Whether dragSelected applies the finger delta on each axis. Each is false right after a snap
     * so the image holds still, and ACTION_UP resets both to true.
     */
    private boolean yMoved = true, xMoved = true;
    /**
     * Grid image the swap check on release starts from, set through setSelectedGridImageItem.
     */
    private ShotItem selectedGridImageItem;
    private PointF dragOffset = new PointF();
    private PointF lastDragOffset = new PointF();
    private PointF dragOffsetCopy = new PointF();

    /**
     * Press and release positions compared by isMovedFarEnough to tell a tap from a drag.
     */
    private PointF pressPoint = new PointF();
    private PointF releasePoint = new PointF();
    private float scaleFactor = 1.0f;
    private float degree = 0;

    private int operationMode = 3;
    private boolean touching = false;
    private boolean freezed = false;
    private float maxScale = 5.0f;
    private boolean editPressed = false;
    private boolean controlsHidden = false;
    private boolean rotatingClockwise = false;
    public boolean locked;
    /**
     * Becomes true once the finger strays more than 20 px from the down point; ACTION_MOVE drags
     * only after that.
     */
    private boolean moved;
    private boolean longPressPending = false;
    private Runnable longPressRunnable;

    private int downX;
    private int downY;


    /**
     * Hit areas of the handles from the last draw, left empty when a handle was not drawn.
     */
    private RectF deleteRect = new RectF();
    private RectF editRect = new RectF();
    private RectF rotateRect = new RectF();
    private RectF retakeRect = new RectF();

    /**
     * Finger-to-center distance at the previous rotate-handle move. A value of 0 makes the next
     * move only record a distance without scaling.
     */
    private float lastDistance = 1.0f;
    private float currentAngle = 0.0f;
    /**
     * Finger angle about the item center at the previous rotate-handle move; each move rotates by
     * the change since then.
     */
    private float startAngle = 0.0f;

    /**
     * Non-null only from a press on the rotate handle until release. It routes moves to rotation
     * and scaling and keeps canvas dragging away from the detector.
     */
    private PointF touchStartPoint = null;
    /**
     * When true, a press never changes the selection; it only decides whether the current item can
     * be dragged.
     */
    private boolean selectionLocked = false;
    /**
     * Time the second finger lifted, or 0 while it is down; onDrag waits 200 ms after it before
     * moving an item.
     */
    private long pressTime = 0;
    /**
     * Time of the selecting press; drags start only 200 ms after it, and ACTION_UP sets it back to
     * 0.
     */
    private long lastMoveTime = 0;
    /**
     * Time of the last selecting press, used to detect a second press within 300 ms.
     */
    private long lastTapTime = 0;

    /**
     * Last finger position, used for drag deltas and the repeat-press test; it starts at (-1, -1).
     */
    private PointF lastTouchPoint = new PointF(-1, -1);

    /**
     * Set by a press on the already current item 300 ms or more after the last press; a drag step
     * or ACTION_UP clears it.
     */
    boolean clickPending = false;
    /**
     * Bitwise OR of the action codes seen in this gesture. ACTION_DOWN is 0 and adds nothing, so a
     * plain press and release leaves ACTION_UP (1), and any recorded move makes it 3.
     */
    private int actionFlags = 0;
    /**
     * 1 when the press landed on an item that may be dragged, 0 otherwise; ACTION_MOVE translates
     * only at 1.
     */
    private int selectionState;
    private boolean drawControlsEnabled = true;
    private boolean editButtonEnabled = false;
    private boolean dragCanvasEnabled = false;

    boolean dragging = false;
    /**
     * Current item before and after the press's selection step, compared to tell a repeat press
     * from a new selection.
     */
    private ShotItem downItem;
    private ShotItem upItem;


    public ItemView(Context context) {
        super(context);
        init();
    }

    public ItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ItemView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        init();
    }

    public void setOnGridActionChangedListener(GridActionListener listener) {
        gridActionListener = listener;
    }

    public AttachStatusListener getAttachStatusChangedLisener() {
        return attachStatusListener;
    }

    public void setAttachStatusChangedLisener(AttachStatusListener attachStatusChangedLisener) {
        this.attachStatusListener = attachStatusChangedLisener;
    }

    public void setHandler(Handler handler) {
        messageHandler = handler;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public PointF getOriginPoint() {
        return originPoint;
    }

    public void setOriginPoint(PointF originPoint) {
        this.originPoint = originPoint;
    }

    public float getOriginDegree() {
        return originDegree;
    }

    public void setOriginDegree(float originDegree) {
        this.originDegree = originDegree;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public boolean isFreezed() {
        return freezed;
    }

    public void setFreezed(boolean freezed) {
        this.freezed = freezed;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Every constructor calls this. It binds the shared manager, builds both detectors, starts on
     * a software layer and decodes the four handle bitmaps used for drawing and hit tests.
     */
    protected void init() {
        editor = ShotItemManager.getInstance();
        doubleTapDetector = new DrawGestureDetector();
        gestureDetector = GestureDetectorFactory.create(getContext(), this, new RotateListener());
        originPoint = new PointF();
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        longPressRunnable = new LongPressRunnable(this);
        deleteBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.handle_delete);
        rotateBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.handle_rotate);
        editBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.handle_edit);
        retakeBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.handle_retake);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);
        // Clipping first limits items and handles alike to the manager's clip rectangle.
        RectF clipRect = editor.getClipRect();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }

        ShotItem selectedItem = editor.getCurrentItem();

        // Only a selected video updates the time; otherwise videoTime keeps its previous value,
        // including one set through setVideoTime.
        if (selectedItem instanceof VideoItem) {
            videoTime = ((VideoItem) selectedItem).getDuration();
        }

        // Items are painted in list order, so later entries cover earlier ones; a video item
        // hidden at videoTime is skipped.
        for (ShotItem bucketItem : editor.getItems()) {
            if (bucketItem.isVisible() && (!(bucketItem instanceof VideoItem) || bucketItem.isVisibleAt(videoTime))) {
                bucketItem.draw(canvas);

                if (bucketItem instanceof GridContainerItem || bucketItem instanceof TranslucentImageItem) {
                    bucketItem.drawBorder(canvas);
                }
            }
        }
        // Handles are drawn last so they sit above every item.
        drawItem(canvas, selectedItem);
    }

    protected void drawItem(Canvas canvas, ShotItem selectedItem) {
        // A handle not drawn below keeps no hit area from an item drawn before.
        deleteRect.setEmpty();
        editRect.setEmpty();
        rotateRect.setEmpty();
        retakeRect.setEmpty();

        if (canDrawControls(selectedItem) && MatrixUtils.isDrawable(selectedItem)) {
            // items hidden at the current video time get neither handles nor viewport
            if (MatrixUtils.hasTimeline(selectedItem) && !selectedItem.isVisibleAt(videoTime)) {
                return;
            }
            selectedItem.drawBorder(canvas);
            drawDeleteHandle(canvas, selectedItem);
            drawEditHandle(canvas, selectedItem);
            drawRotateHandle(canvas, selectedItem);
        }
        // This runs outside the check above because grid images fail canDrawControls, and
        // drawViewPort draws only for them.
        drawViewPort(canvas, selectedItem);
    }

    protected void drawRotateHandle(Canvas canvas, ShotItem selectedItem) {
        if (MatrixUtils.hasRotateHandle(selectedItem)) {
            // Centered on the third corner (cornerPoints[4], [5]). The halves use integer
            // division, so a 45 px wide bitmap starts 22 px left of the corner and its rect, which
            // matches the drawn bitmap, ends 23 px right of it.
            canvas.drawBitmap(rotateBitmap, (selectedItem.cornerPoints[4] - rotateBitmap.getWidth() / 2),
                    (selectedItem.cornerPoints[5] - rotateBitmap.getHeight() / 2), null);
            rotateRect.set(selectedItem.cornerPoints[4] - rotateBitmap.getWidth() / 2,
                    selectedItem.cornerPoints[5] - rotateBitmap.getHeight() / 2,
                    selectedItem.cornerPoints[4] - rotateBitmap.getWidth() / 2 + rotateBitmap.getWidth(),
                    selectedItem.cornerPoints[5] - rotateBitmap.getHeight() / 2 + rotateBitmap.getHeight());
        }
    }

    protected void drawViewPort(Canvas canvas, ShotItem selectedItem) {
        // Only a grid image in a multi-image grid gets the retake handle, centered on its viewport
        // center.
        if (MatrixUtils.isGridImage(selectedItem) && !editor.getGridContainer().isSingleImage()) {
            GridImageItem gridImageItem = ((GridImageItem) selectedItem);
            ViewPort viewPort = gridImageItem.getViewPort();

            if (viewPort != null && viewPort.getCenter() != null) {
                PointF center = viewPort.getCenter();
                canvas.drawBitmap(retakeBitmap, (center.x - retakeBitmap.getWidth() / 2), (center.y - retakeBitmap.getHeight() / 2), null);
                retakeRect.set(center.x - retakeBitmap.getWidth() / 2,
                        center.y - retakeBitmap.getHeight() / 2,
                        center.x - retakeBitmap.getWidth() / 2 + retakeBitmap.getWidth(),
                        center.y - retakeBitmap.getHeight() / 2 + retakeBitmap.getHeight());
            }
        }
    }

    protected void drawEditHandle(Canvas canvas, ShotItem selectedItem) {
        // Drawn only when the edit button is enabled and the item has a timeline; by default it is
        // centered on the second corner (cornerPoints[2], [3]).
        if (editButtonEnabled && MatrixUtils.hasTimeline(selectedItem)) {
            float l = selectedItem.cornerPoints[2] - editBitmap.getWidth() / 2.0f;
            float t = selectedItem.cornerPoints[3] - editBitmap.getHeight() / 2.0f;
            // A fixed-x item gets the handle 6 dp left of the second corner and roughly centered
            // between the second and third corner y values, using the delete bitmap's height for
            // the centering.
            if (MatrixUtils.isFixedX(selectedItem)) {
                l = selectedItem.cornerPoints[2] - editBitmap.getWidth() - DimensionUtils.dpToPx(getContext(), 6);
                t = selectedItem.cornerPoints[3] + (selectedItem.cornerPoints[5] - selectedItem.cornerPoints[3] - deleteBitmap.getHeight()) / 2;
            }
            canvas.drawBitmap(editBitmap, l, t, null);
            editRect.set(l, t, l + editBitmap.getWidth(), t + editBitmap.getHeight());
        }
    }

    protected void drawDeleteHandle(Canvas canvas, ShotItem selectedItem) {
        // Centered on the first corner by default; the rect set below is the exact area
        // ACTION_DOWN tests.
        float l = selectedItem.cornerPoints[0] - deleteBitmap.getWidth() / 2.0f;
        float t = selectedItem.cornerPoints[1] - deleteBitmap.getHeight() / 2.0f;
        // A fixed-x item gets the handle 6 dp right of the first corner and centered between the
        // first and fourth corner y values (cornerPoints[1] and [7]).
        if (MatrixUtils.isFixedX(selectedItem)) {
            l = selectedItem.cornerPoints[0] + DimensionUtils.dpToPx(getContext(), 6);
            t = selectedItem.cornerPoints[1] + (selectedItem.cornerPoints[7] - selectedItem.cornerPoints[1] - deleteBitmap.getHeight()) / 2;
        }
        canvas.drawBitmap(deleteBitmap, l, t, null);
        deleteRect.set(l, t, l + deleteBitmap.getWidth(), t + deleteBitmap.getHeight());
    }

    protected boolean canDrawControls(ShotItem selectedItem) {
        // Grid containers, grid images, translucent copies and blank items never get delete or
        // rotate handles, and a missing handle bitmap suppresses them all.
        return selectedItem != null
                && drawControlsEnabled
                && !controlsHidden
                && deleteBitmap != null
                && rotateBitmap != null
                && !(selectedItem instanceof GridContainerItem)
                && !(selectedItem instanceof GridImageItem)
                && !(selectedItem instanceof TranslucentImageItem)
                && !(selectedItem instanceof BlankItem);
    }

    /**
     * Picks a software layer when the grid container asks for one and a hardware layer otherwise,
     * and changes it only when it differs. On API 16 the software layer set in init is kept.
     */
    private void updateLayerType(BaseShotItem bucketItem) {
        if (bucketItem != null && Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
            int layerType = bucketItem.needsSoftwareLayer() ? ViewCompat.LAYER_TYPE_SOFTWARE
                    : ViewCompat.LAYER_TYPE_HARDWARE;
            if (ViewCompat.getLayerType(this) != layerType) {
                ViewCompat.setLayerType(this, layerType, null);
            }
        }
    }

    /**
     * Applies a rotation delta from the rotate handle: the delta is negated, adjusted by the
     * RotationSnapper, stored as the rotation and applied about the item's pivot.
     */
    private void rotateItem(MotionEvent ev, float rotation) {
        ShotItem selectedItem = editor.getCurrentItem();
        if (selectedItem != null) {
            // for snap behavior
            rotation = -rotation;
            RotationSnapper rotateController = this.getAttachRotateController();
            rotation = rotateController.snapRotation(selectedItem, rotation);
            selectedItem.setRotation((float) (rotation));
            selectedItem.rotateAround(rotation, selectedItem.getPivotX(), selectedItem.getPivotY());
            // When a handler is set, it gets an empty message 65535 after each transform made in
            // this view.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(65535);
            }
        }
    }

    // Moves the selected grid image, snapping its center to the viewport center.
    private void dragSelected(float dx, float dy) {
        // Acts only when the current item is a GridContainerItem; the image dragged is its
        // selected item, and the viewport center is read before this step moves anything.
        ShotItem selectedItem = editor.getCurrentItem();
        if (selectedItem != null && selectedItem instanceof GridContainerItem) {
            GridImageItem gridImageItem = ((GridContainerItem) selectedItem).getSelectedItem();

            PointF initVpCenter = gridImageItem.getViewPort().getCenter();
            float vpCenterX = initVpCenter.x;
            float vpCenterY = initVpCenter.y;

            // A shifted copy of the bounds gives the center the image would have after dx, dy
            // without changing the image.
            RectF boundsCopy = new RectF(gridImageItem.getBounds());
            boundsCopy.offset(dx, dy);

            float imgCenterX = boundsCopy.centerX();
            float imgCenterY = boundsCopy.centerY();
            if (!snappedX) {
                // Within 10 dp the image jumps exactly onto the viewport center: offset is the
                // viewport center minus the present center. With viewport x 200, present center
                // 195 and dx 3, the tested center 198 is in range, offset is 5, and the center
                // lands on 200; xMoved false stops dx from being added as well.
                if (Math.abs(vpCenterX - imgCenterX) < DimensionUtils.dpToPx(getContext(), 10)) {
                    float offset = vpCenterX - (imgCenterX - dx);
                    gridImageItem.translate(offset, 0);
                    snappedX = true;
                    accumulatedX = 0;
                    xMoved = false;
                } else {
                    xMoved = true;
                }
            } else {
                // While snapped, the drag is summed. After a snap xMoved is false and the image
                // holds until the sum passes 20 dp; after that it follows the finger, and drifting
                // more than 10 dp away unsnaps the axis.
                accumulatedX += dx;
                if (Math.abs(vpCenterX - imgCenterX) > DimensionUtils.dpToPx(getContext(), 10)) {
                    snappedX = false;
                }
                if (Math.abs(accumulatedX) > DimensionUtils.dpToPx(getContext(), 20)) {
                    xMoved = true;
                }
            }
            // The vertical axis snaps and releases the same way.
            if (!snappedY) {
                if (Math.abs(vpCenterY - imgCenterY) < DimensionUtils.dpToPx(getContext(), 10)) {
                    float offset = vpCenterY - (imgCenterY - dy);
                    gridImageItem.translate(0, offset);
                    snappedY = true;
                    accumulatedY = 0;
                    yMoved = false;
                } else {
                    yMoved = true;
                }
            } else {
                accumulatedY += dy;
                if (Math.abs(vpCenterY - imgCenterY) > DimensionUtils.dpToPx(getContext(), 10)) {
                    snappedY = false;
                }
                if (Math.abs(accumulatedY) > DimensionUtils.dpToPx(getContext(), 20)) {
                    yMoved = true;
                }
            }

            // Each axis moves by the raw delta only when it is not held.
            if (yMoved) {
                gridImageItem.translate(0, dy);
            }
            if (xMoved) {
                gridImageItem.translate(dx, 0);
            }
            // The listener learns per axis whether the image is held at center (false) or moving
            // (true).
            notifyAttachStatus(xMoved, yMoved);
        }
    }

    public void notifyAttachStatus(boolean isXMoved, boolean isYMoved) {
        // Forwarded only when the grid holds a single image; ACTION_UP sends (true, true) to clear
        // any held state.
        if (attachStatusListener != null
                && editor.getGridContainer() != null) {
            if (editor.getGridContainer().isSingleImage()) {
                attachStatusListener.onStatusChanged(isXMoved, isYMoved);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A locked view falls back to plain View handling, and none of the item logic runs.
        if (locked) {
            return super.onTouchEvent(ev);
        }
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int maskedAction = MotionEventCompat.getActionMasked(ev);
        boolean handled = false;

        // A stroke taken by the draw detector ends the event before any selection or drag logic.
        if (checkDoubleTap(ev, false)) {
            return true;
        }

        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN: {
                // A dragging state left from the previous gesture is dropped first: the selection
                // is cleared and a blank click is reported before this press is handled.
                if (dragging) {
                    dragging = false;
                    editor.clearSelection();
                    gridActionListener.onBlankClicked();
                }
                downX = x;
                downY = y;
                moved = false;
                touching = true;
                longPressPending = false;
                editPressed = false;
                actionFlags |= MotionEvent.ACTION_DOWN;
                pressPoint.set(x, y);

                // Handle hits use the rectangles from the last draw, checked in the order rotate,
                // delete, edit, retake, and only when the current item is visible at videoTime.
                if (editor.selectedIndex != -1) {
                    ShotItem selectedItem = editor.getCurrentItem();
                    if (selectedItem.isVisibleAt(videoTime)) {
                        // A rotate-handle press records the start angle about the item center and
                        // sets touchStartPoint, so later moves rotate and scale instead of
                        // translating; lastDistance 0 makes the first move only measure.
                        if (rotateRect.contains(ev.getX(), ev.getY())) {
                            selectedItem.beginRotation();
                            dragOffset.set(ev.getX() - selectedItem.getCenterPoint().x, selectedItem.getCenterPoint().y - ev.getY());
                            dragOffsetCopy.set(dragOffset.x, dragOffset.y);
                            touchStartPoint = new PointF(ev.getX(), ev.getY());
                            lastDistance = 0;
                            startAngle = PointUtils.angleBetween(new PointF((int) ev.getX(), (int) ev.getY()), selectedItem.getCenterPoint());
                            return true;
                        } else if (deleteRect.contains(ev.getX(), ev.getY())) {
                            editor.removeItem(selectedItem);
                            return false;
                        } else if (editButtonEnabled && editRect.contains(ev.getX(), ev.getY())) {
                            editPressed = true;
                            return true;
                        } else if (retakeRect.contains(ev.getX(), ev.getY())) {
                            int currIndex = editor.getCurrentIndex();
                            gridActionListener.onDoubleTap(this, selectedItem, currIndex);
                            return false;
                        }
                    }
                }

                // downItem and downItem1 capture the selection before selectItemAt changes it.
                downItem = editor.getCurrentItem();
                GridImageItem downItem1 = editor.getCurrentGridImage();
                if (!selectionLocked) {
                    // A press while an empty slot is current clears the selection and declines the
                    // gesture.
                    if (MatrixUtils.isEmptySlot(downItem1)) {
                        editor.clearSelection();
                        invalidate();
                        return false;
                    }
                    if (selectItemAt(ev.getX(), ev.getY())) {
                        selectionState = 1;
                        upItem = editor.getCurrentItem();
                        GridImageItem upItem1 = editor.getCurrentGridImage();

                        final long now = System.currentTimeMillis();
                        // A second press within 300 ms whose item contains the previous press
                        // point is reported as a selection change. A press on the same item and
                        // grid image 300 ms or more after the last marks a pending click for
                        // ACTION_UP.
                        if (now - lastTapTime < 300
                                && upItem.contains(lastTouchPoint.x, lastTouchPoint.y)) {
                            gridActionListener.onSelectedItemChanged(this, downItem, upItem);
                        } else if (downItem == upItem && downItem1 == upItem1 && now - lastTapTime >= 300) {
                            clickPending = true;
                        }
                        lastMoveTime = System.currentTimeMillis();
                        lastTapTime = System.currentTimeMillis();
                        lastTouchPoint.set(ev.getX(), ev.getY());
                        // The long-press action runs after the system timeout unless a move past
                        // 20 px, a second pointer or the release removes it first.
                        postDelayed(longPressRunnable, android.view.ViewConfiguration.getLongPressTimeout());
                    } else {
                        // A press on nothing reports a touch-up for the old item and leaves
                        // selectionState 0, so moves will not translate.
                        removeCallbacks(longPressRunnable);
                        dragging = false;
                        gridActionListener.onItemTouchUp(this, downItem);
                        selectionState = 0;
                    }
                } else {

                    // With selection locked, only a press inside the current item arms dragging.
                    if (downItem != null && downItem.contains(ev.getX(), ev.getY())) {
                        lastTouchPoint.set(ev.getX(), ev.getY());
                        selectionState = 1;
                    } else {
                        selectionState = 0;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A completed swap ends the gesture here. Whether or not a swap happened,
                // checkSwapTarget also cancels the long press and removes the translucent copy.
                if (checkSwapTarget(ev)) {
                    return true;
                }
                touchStartPoint = null;
                lastMoveTime = 0;
                releasePoint.set(x, y);
                actionFlags |= MotionEvent.ACTION_UP;

                if (MatrixUtils.isVideoItem(editor.getCurrentItem())) {
                    VideoItem videoItem = (VideoItem) editor.getCurrentItem();
                    videoItem.setPlaying(videoItem.isPlaying());
                }

                // The release is resolved by the first match: a pending click on a drop target,
                // then a tap on the grid, then a release on an empty slot.
                if (clickPending && MatrixUtils.isDropTarget(editor.getCurrentItem())) {
                    gridActionListener.onSwitchClicked(this, editor.getCurrentItem());
                } else if (canTriggerDrop()) {
                    int currIndex = editor.getCurrentIndex();
                    gridActionListener.onSingleTap(this, upItem, currIndex);
                } else if (MatrixUtils.isEmptySlot(editor.getCurrentItem())) {
                    editor.clearSelection();
                }
                clickPending = false;

                // The grid container is unlocked on release unless a drag is still in progress.
                if (!dragging) {
                    if (MatrixUtils.isLockable(editor.getGridContainer())) {
                        editor.getGridContainer().setLocked(false);
                    }
                }
                // An edit press ends the event here, before the state reset below.
                if (editPressed) {
                    ShotItem selectedItem = editor.getCurrentItem();
                    gridActionListener.onEditClicked(this, selectedItem);
                    return true;
                }

                // Snapping state and attach status are reset for the next drag.
                xMoved = true;
                yMoved = true;
                notifyAttachStatus(true, true);
                if (actionFlags == MotionEvent.ACTION_UP) {
                    editor.getCurrentItem();
                }
                actionFlags = 0;
                multiTouch = false;
                // If the grid image was shrunk below 0.1, the zoom animation brings it back up to
                // 0.1.
                handled = scheduleZoom(this, false);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (moved) {
                    // Moves after an edit press and repeated events at the last position are
                    // swallowed.
                    if (editPressed || lastTouchPoint.x == ev.getX() && lastTouchPoint.y == ev.getY()) {
                        return true;
                    }
                    actionFlags |= MotionEvent.ACTION_MOVE;
                    if (editor.selectedIndex != -1) {
                        // Dragging starts only 200 ms after the selecting press and clears any
                        // pending click; two pointers set multiTouch, which stops dragItem from
                        // rotating or translating.
                        if (System.currentTimeMillis() - lastMoveTime > 200) {
                            clickPending = false;
                            ShotItem selectedItem = editor.getCurrentItem();
                            dragOffset.set(ev.getX() - selectedItem.getCenterPoint().x, selectedItem.getCenterPoint().y - ev.getY());
                            if (MotionEventCompat.getPointerCount(ev) == 2) {
                                multiTouch = true;
                            }
                            dragItem(ev, selectedItem);
                        }
                        handled = true;
                    }
                }
                // The 20 px threshold is checked after the drag step, so the event that crosses it
                // only sets moved and the next one drags.
                if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                break;
            // A second finger stops onDrag from moving items and cancels the long press; lifting
            // it restarts the 200 ms wait in onDrag.
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = false;
                pressTime = 0;
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touching = true;
                pressTime = System.currentTimeMillis();
                break;
        }

        // The event reaches the gesture detector for gesture-capable current items and, in
        // canvas-drag mode with no item grabbed, through checkGestureDetector.
        boolean gestureHandled = checkGestureDetector(ev, dispatchGesture(ev, handled));

        // With an item selected the view always claims the event, so it keeps receiving the
        // gesture.
        if (editor.getCurrentItem() == null) {
            return gestureHandled;
        }
        return true;
    }

    protected boolean checkSwapTarget(MotionEvent ev) {
        boolean handled = false;
        // Runs on every release and cancel; a swap needs a locked grid and a grid image to start
        // from.
        hitItem = null;
        removeCallbacks(longPressRunnable);
        GridContainerItem gridContainerItem = editor.getGridContainer();
        if (gridContainerItem != null && gridContainerItem.isLocked() &&
                selectedGridImageItem != null) {
            // The list is searched from the end, so the later entry wins where items overlap; only
            // grid containers count, through their selected image.
            for (int i = editor.items.size() - 1; i >= 0; i--) {
                ShotItem item = editor.items.get(i);
                if (item.contains(ev.getX(), ev.getY())) {
                    if (item instanceof GridContainerItem) {
                        hitItem = ((GridContainerItem) item).getSelectedItem();
                        break;
                    }
                }
            }
            if (hitItem != null && hitItem != selectedGridImageItem) {
                gridActionListener.onItemSwapped(selectedGridImageItem, hitItem);
                handled = true;
            }
            // After any swap attempt the grid is deactivated and unlocked, and its images are
            // deselected.
            gridContainerItem.setActive(false);
            gridContainerItem.setLocked(false);
            gridContainerItem.setItemsSelected(false);
        }
        TranslucentImageItem ghost = editor.getTranslucentItem();
        if (ghost != null) {
            editor.removeItem(ghost);
        }
        return handled;
    }

    protected boolean canTriggerDrop() {
        // True for a tap on the grid: no drag, no move or a release within 20 px, an unlocked
        // grid, and a current item with a valid index.
        int currIndex = editor.getCurrentIndex();
        ShotItem currentImage = editor.getCurrentItem();
        return gridActionListener != null
                && !dragging
                && (actionFlags == MotionEvent.ACTION_UP || !isMovedFarEnough())
                && editor.getGridContainer() != null
                && !editor.getGridContainer().isLocked()
                && currentImage != null
                && currIndex != -1;
    }

    protected boolean isMovedFarEnough() {
        // Straight-line distance from press to release; 20 px or less counts as a tap.
        if (PointUtils.distance(pressPoint, releasePoint) > 20) {
            Log.e("ItemView", "enabledActionMove= true");
            return true;
        }
        Log.e("ItemView", "enabledActionMove= false");
        return false;
    }

    protected boolean checkGestureDetector(MotionEvent ev, boolean handled) {
        // Canvas dragging reaches the detector only when the press did not grab an item and no
        // rotate-handle drag is active.
        if (dragCanvasEnabled && selectionState != 1 && touchStartPoint == null) {
            if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
                return handled = true;
            }

        }
        return handled;
    }

    protected boolean checkDoubleTap(MotionEvent ev, boolean handled) {
        // When the draw detector takes the event, the blank item (if any) goes to the listener and
        // the view redraws; the caller then ends the event.
        if (doubleTapDetector != null && doubleTapDetector.onTouchEvent(ev)) {
            handled = true;
            ShotItemManager itemManager = ShotItemManager.getInstance();
            BlankItem blankItem = itemManager.getBlankItem();

            if (gridActionListener != null && blankItem != null) {
                gridActionListener.onDoodleDrawn(this, blankItem);
            }
            invalidate();
        }
        return handled;
    }

    protected boolean handleInnerTouch(MotionEvent ev) {
        boolean handled = false;
        GridContainerItem gridContainerItem = editor.getGridContainer();
        TranslucentImageItem ghost = editor.getTranslucentItem();

        // Acts only while a translucent copy exists over a locked grid: the selected image of the
        // grid under the finger is paused, searching from the end of the list. onDrag does not use
        // the result.
        if (ghost != null && gridContainerItem != null) {
            if (gridContainerItem.isLocked()) {
                for (int i = editor.items.size() - 1; i >= 0; i--) {
                    ShotItem Item = editor.items.get(i);
                    if (Item.contains(ev.getX(), ev.getY())) {
                        if (Item instanceof GridContainerItem) {
                            GridImageItem gridImageItem = ((GridContainerItem) Item).getSelectedItem();
                            gridImageItem.setPaused(true);
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        return handled;
    }

    protected boolean dispatchGesture(MotionEvent ev, boolean handled) {
        ShotItem shotItem = editor.getCurrentItem();

        // Translucent copies and grid containers (while not freezed), and any scalable item, send
        // the event to the detector, and handled becomes true.
        if (isGestureTarget(shotItem) || isScalable(shotItem)) {
            gestureDetector.onTouchEvent(ev);
            handled = true;
        }
        return handled;
    }

    protected boolean isGestureTarget(ShotItem itemView) {
        return itemView != null
                && (itemView instanceof TranslucentImageItem || itemView instanceof GridContainerItem)
                && !isFreezed()
                && gestureDetector != null;
    }

    protected boolean isScalable(ShotItem itemView) {
        return MatrixUtils.supportsScale(itemView);
    }

    protected boolean scheduleZoom(View view, boolean handled) {
        // Only a grid container whose selected image is scaled below 0.1 is animated back to 0.1,
        // zooming about the center of that image's bounds.
        if (editor.getCurrentItem() != null
                && editor.getCurrentItem() instanceof GridContainerItem
                && getScale() < 0.1f) {
            RectF bounds = ((GridContainerItem) editor.getCurrentItem()).getSelectedItem().getBounds();
            if (bounds != null) {
                view.post(new ZoomRunnable(getScale(), 0.1f, bounds.centerX(), bounds.centerY()));
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Animates the scale from startScale to targetScale over 200 ms with accelerate-decelerate
     * easing, one step per frame.
     */
    private class ZoomRunnable implements Runnable {
        private final float startScale;
        private final float targetScale;
        private final long startTime;
        private final float centerX;
        private final float centerY;

        public ZoomRunnable(float start, float target, float x, float y) {
            centerX = x;
            centerY = y;
            startTime = System.currentTimeMillis();
            startScale = start;
            targetScale = target;
        }

        @Override
        public void run() {
            ShotItem selectedItem = editor.getCurrentItem();
            if (selectedItem instanceof GridContainerItem) {
                selectedItem = ((GridContainerItem) selectedItem).getSelectedItem();
            }
            if (selectedItem != null) {
                float progress = progress();
                // The scale is absolute but scaleBy takes a factor, so each step divides by the
                // stored scale. Going from 0.05 to 0.1, at progress 0.5 the level is 0.075 and the
                // factor is 0.075 / 0.05 = 1.5; a later step at full progress gives 0.1 / 0.075 ≈
                // 1.33.
                float currentLevel = startScale + progress * (targetScale - startScale);
                selectedItem.scaleBy(currentLevel / getScale(), centerX, centerY);
                // getScale reads the stored value, so it follows the geometry.
                selectedItem.setScaleValue(currentLevel);
                invalidate();
                // Reposts itself through FrameScheduler until progress reaches 1.
                if (progress < 1f) {
                    FrameScheduler.postFrame(ItemView.this, this);
                }
            }
        }

        private float progress() {
            float elapsed = (System.currentTimeMillis() - startTime) * 1f;
            // Elapsed time is capped at 200 ms, so progress ends at exactly 1 and the last step
            // lands on the target.
            float t = Math.min(1f, elapsed / 200);
            return interpolator.getInterpolation(t);
        }
    }

    private void dragItem(MotionEvent ev, ShotItem selectedItem) {
        // Frozen lockable items, text items, empty slots and blank items are never moved by touch.
        if (MatrixUtils.isLockable(selectedItem) && isFreezed()) {
            return;
        }
        if (MatrixUtils.isTextItem(selectedItem)
                || MatrixUtils.isEmptySlot(selectedItem)
                || MatrixUtils.isBlankItem(selectedItem)) {
            return;
        }
        PointF centerPoint = selectedItem.getCenterPoint();
        // Rotate-handle path: the item rotates by the change in angle about its center, then
        // scales by the change in finger distance.
        if (touchStartPoint != null && !multiTouch) {
            currentAngle = PointUtils.angleBetween(new PointF((int) ev.getX(), (int) ev.getY()), centerPoint);
            float rotation = startAngle - currentAngle;
            // take the short way round when the angle wraps past 180 degrees
            if (Math.abs(rotation) > 180) {
                rotation = (-rotation / Math.abs(rotation)) * (360 - Math.abs(rotation));
            }
            rotatingClockwise = rotation > 0;
            rotateItem(ev, rotation);
            selectedItem.updateRotation();
            startAngle = currentAngle;

            float d = PointUtils.distance(ev.getX(), ev.getY(), centerPoint.x, centerPoint.y);
            // Growth always applies; shrinking stops once the bounds are under 10 px wide or high.
            // Moving from 100 px to 120 px away from the center scales by 1.2.
            if (lastDistance != 0) {
                if (d / lastDistance > 1) {
                    selectedItem.scaleBy(d / lastDistance, centerPoint.x, centerPoint.y);
                } else if (selectedItem.getBoundWidth() >= 10
                        && selectedItem.getBoundHeight() >= 10) {
                    selectedItem.scaleBy(d / lastDistance, centerPoint.x, centerPoint.y);
                }
            }
            lastDistance = d;
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(65535);
            }
        } else if (selectionState == 1) {
            if (multiTouch) {
                return;
            }
            if (MatrixUtils.isVideoItem(selectedItem)) {
                ((VideoItem) selectedItem).setPlaying(false);
            }
            if (lastTouchPoint != null) {
                float dx = MatrixUtils.isFixedX(selectedItem) ? 0 : ev.getX() - lastTouchPoint.x;
                float dy = ev.getY() - lastTouchPoint.y;
                selectedItem.translate(dx, dy);
                lastTouchPoint.set(ev.getX(), ev.getY());

            }
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(65535);
            }
        }

        invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        updateLayerType(editor.getGridContainer());
    }

    private boolean selectItemAt(float x, float y) {
        // Clears the old selection, then selects the last list entry that contains the point.
        ShotItem currentItem = editor.getCurrentItem();
        boolean selectedObject = false;
        if (editor.selectedIndex != -1) {
            editor.getCurrentItem().selected = false;
            editor.selectedIndex = -1;
        }
        for (int i = editor.items.size() - 1; i >= 0; i--) {
            ShotItem obj = editor.items.get(i);
            // Each entry visited before the hit is reset: video stickers' inner images are
            // deselected and video items are unpaused, except the previous current item.
            if (MatrixUtils.isSticker(obj) && MatrixUtils.isVideoItem(((DrawableSticker) obj).getImageSticker())) {
                ImageSticker itemView = ((DrawableSticker) obj).getImageSticker();
                if (currentItem != itemView) {
                    itemView.setSelected(false);
                }
            }
            if (MatrixUtils.isVideoItem(obj) && currentItem != obj) {
                ((VideoItem) obj).setPaused(false);
            }

            // Entries that are neither VideoItem nor BaseShotItem are hit-tested as they are; the
            // rest must be visible, visible at videoTime and touchable.
            if ((!(obj instanceof VideoItem) && !(obj instanceof BaseShotItem)) || (obj.isVisibleAt(videoTime) && obj.isVisible() && obj.isTouchable())) {
                if (obj.contains(x, y)) {
                    editor.selectedIndex = i;
                    obj.selected = true;
                    selectedObject = true;
                    break;
                }
            }
        }
        return selectedObject;
    }

    /**
     * Returns 1 when nothing is selected; for a grid container it is the selected image's stored
     * scale.
     */
    private float getScale() {
        ShotItem item = editor.getCurrentItem();
        return item == null
                ? 1
                : (item instanceof GridContainerItem)
                ? ((GridContainerItem) item).getSelectedItem().getScaleValue()
                : item.getScaleValue();
    }

    private long lastScrollTime = 0;
    private float accumulatedScroll = 0;
    private int scrollDirection = 0;


    @Override
    public void onDrag(MotionEvent ev, float dx, float dy) {
        // Canvas-drag mode moves no item. It only sums dy and restarts the sum once more than 100
        // ms have passed since the last restart.
        if (dragCanvasEnabled) {
            accumulatedScroll += dy;
            if (System.currentTimeMillis() - lastScrollTime > 100) {
                lastScrollTime = System.currentTimeMillis();
                accumulatedScroll = 0;
            }
            return;
        }
        ShotItem item = editor.getCurrentItem();
        if (item instanceof GridContainerItem) {
            item = editor.getCurrentGridImage();
        }
        // Drags apply only with one finger down and at least 200 ms after a second finger lifted.
        // A translucent copy moves freely, while grid images go through the snapping in
        // dragSelected.
        if (!freezed) {
            if (touching && item != null && System.currentTimeMillis() - pressTime > 200) {
                if (item instanceof TranslucentImageItem) {
                    item.translate(dx, dy);
                    handleInnerTouch(ev);
                } else {
                    dragSelected(dx, dy);
                }
                editor.getCurrentItem().setChanged(true);
                invalidate();
            }
        }
    }


    @Override
    public void onScale(MotionEvent ev, float currentScale, float focusX,
                        float focusY) {
        // Growth is allowed while the current scale from getScale is under a cap of at least 5, so
        // maxScale 3 still allows growth up to 5; shrinking is never capped. The stored scale and
        // the geometry are updated together about the pivot.
        if (editor.selectedIndex != -1) {
            ShotItem item = editor.getCurrentItem();
            if (MatrixUtils.supportsScale(item)) {
                if (getScale() < Math.max(maxScale, 5f) || currentScale < 1) {
                    item.setScaleValue(item.getScaleValue() * currentScale);
                    item.scaleBy(currentScale, item.getPivotX(), item.getPivotY());
                    item.setChanged(true);
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(65535);
                    }
                    invalidate();
                }
            }
        }
    }


    @Override
    public void onFling(MotionEvent ev, float distanceX, float distanceY, float velocityX, float velocityY) {

    }

    public void setLockSelection(boolean selectionLocked) {
        this.selectionLocked = selectionLocked;
    }

    /**
     * While locked, onTouchEvent hands every event straight to View.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Switches onDrag to scroll summing and lets checkGestureDetector feed the detector.
     */
    public void setIsDragCanvasEnabled(boolean enabled) {
        this.dragCanvasEnabled = enabled;
    }

    public void setIsShowEditBtnEnalbed(boolean enabled) {
        this.editButtonEnabled = enabled;
    }

    public void setEnabledDrawControlBtn(boolean enabled) {
        this.drawControlsEnabled = enabled;
    }

    public RotationSnapper getAttachRotateController() {
        return attachRotateController;
    }

    /**
     * One snapper serves both the rotate handle and pinch rotation.
     */
    private RotationSnapper attachRotateController = new RotationSnapper();

    public void setSelectedGridImageItem(ShotItem item) {
        this.selectedGridImageItem = item;
    }

    private class RotateListener extends GestureDetector.SimpleGestureListener {
        @Override
        public boolean onRotate(GestureDetector detector) {
            if (detector != null) {
                float rotation = detector.getRotationDelta();
                ShotItem item = editor.getCurrentItem();
                if (MatrixUtils.supportsScale(item)) {
                    RotationSnapper rotateController = getAttachRotateController();
                    rotation = rotateController.snapRotation(item, rotation);
                    item.setRotation(rotation);
                    item.rotateAround(rotation, item.getPivotX(), item.getPivotY());
                    invalidate();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onRotateEnd(GestureDetector detector) {
            super.onRotateEnd(detector);
        }

    }
}
