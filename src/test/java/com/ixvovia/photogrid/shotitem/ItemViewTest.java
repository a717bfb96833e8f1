/*
 * Drives ItemView with direct onDraw calls and synthetic MotionEvents against the items held by
 * the ShotItemManager singleton. It covers drawing order, selecting, dragging and pinching a
 * sticker, the rotate handle with snapping and the delete handle, a doodle stroke with undo, and a
 * caption. The view reads its items from the manager, so setUp empties the manager and makes a new
 * view for every test.
 */
package com.ixvovia.photogrid.shotitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.TestPhotos;
import com.ixvovia.photogrid.TextShotUtils;
import com.ixvovia.photogrid.doodle.DoodleHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stickers, doodles and captions on the canvas view, as the photo preview adds them. */
@RunWith(RobolectricTestRunner.class)
public class ItemViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShotItemManager manager = ShotItemManager.getInstance();
    private ItemView view;

    @Before
    public void setUp() {
        manager.removeAllItems();
        view = new ItemView(context);
    }

    /**
     * Needs this order: layout size, prepare, setSource by resource name (false if the name is not
     * resolved), initLayout, and only then addItem and refresh. The drawable resources serve as
     * the sticker images.
     */
    private ImageSticker sticker(int drawable) {
        ImageSticker sticker = new ImageSticker(context);
        sticker.setLayoutWidth(300);
        sticker.setLayoutHeight(300);
        sticker.prepare();
        assertTrue(sticker.setSource(context.getResources().getResourceName(drawable)));
        sticker.initLayout();
        manager.addItem(sticker);
        manager.refresh();
        return sticker;
    }

    /**
     * Calls onDraw directly into a 300x300 bitmap with no measure or layout. Untouched pixels stay
     * 0 (transparent), which the doodle test checks for.
     */
    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * xy holds x,y pairs, one pair per pointer, with pointer ids 0 to n-1. The event has the same
     * down and event time, pressure and size 1, and zero meta state, buttons, precision, device,
     * edge flags, source and flags. For a pointer-down, the caller puts the pointer index into the
     * action.
     */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void itemsAreDrawnInTheirOrder() {
        sticker(R.drawable.handle_delete);
        ImageSticker top = sticker(R.drawable.handle_edit);
        manager.clearSelection();
        // Both stickers sit in the same place; the one added last is drawn on top, so (150, 115)
        // shows its 0xFF388E3C until it is removed and the first sticker's 0xFFD32F2F shows
        // through.
        assertTrue(TestPhotos.near(render().getPixel(150, 115), 0xFF388E3C));
        manager.removeItem(top);
        assertTrue(TestPhotos.near(render().getPixel(150, 115), 0xFFD32F2F));
    }

    @Test
    public void aStickerIsSelectedDraggedAndPinched() throws Exception {
        ImageSticker sticker = sticker(R.drawable.handle_delete);
        manager.clearSelection();
        PointF start = sticker.getCenterPoint();

        touch(MotionEvent.ACTION_DOWN, 150, 150);
        // A down on an unselected sticker selects it.
        assertSame(sticker, manager.getCurrentItem());
        Thread.sleep(250);
        touch(MotionEvent.ACTION_MOVE, 180, 150);
        touch(MotionEvent.ACTION_MOVE, 200, 160);
        touch(MotionEvent.ACTION_UP, 200, 160);
        // The drag from (150, 150) to (200, 160) moves the centre by exactly the total finger
        // offset, +50 and +10, within half a pixel; the move in between adds nothing extra.
        assertEquals(start.x + 50, sticker.getCenterPoint().x, 0.5f);
        assertEquals(start.y + 10, sticker.getCenterPoint().y, 0.5f);

        float width = sticker.getBoundWidth();
        // A second finger goes down 40 px from the first, and the two then move apart
        // symmetrically about x 210, with gaps from 200 to 440 in steps of 40.
        touch(MotionEvent.ACTION_DOWN, 190, 160);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 190, 160, 230, 160);
        for (int gap = 200; gap <= 440; gap += 40) {
            touch(MotionEvent.ACTION_MOVE, 210 - gap / 2f, 160, 210 + gap / 2f, 160);
        }
        // The spread ends at 11 times the starting gap; the test only requires the width to grow
        // by more than half.
        assertTrue(sticker.getBoundWidth() > width * 1.5f);
    }

    @Test
    public void theRotateHandleTurnsAStickerAndSnapsToNinetyDegrees() {
        ImageSticker sticker = sticker(R.drawable.handle_delete);
        // Rendering first brings cornerPoints up to date with the layout before they are read.
        render();
        PointF c = sticker.getCenterPoint();
        // r is the distance from the centre to the bottom-right corner, so the moves below stay on
        // that circle.
        float r = (float) Math.hypot(sticker.cornerPoints[4] - c.x, sticker.cornerPoints[5] - c.y);
        touch(MotionEvent.ACTION_DOWN, sticker.cornerPoints[4], sticker.cornerPoints[5]);
        // The finger goes round the centre clockwise from the bottom-right corner (-45 degrees).
        for (int turn : new int[] {30, 40, 60, 87, 88, 89}) {
            // Angles are in maths orientation with y upward, so y is subtracted below for screen
            // coordinates, and going more negative turns clockwise on screen.
            double angle = Math.toRadians(-45 - turn);
            touch(MotionEvent.ACTION_MOVE, c.x + r * (float) Math.cos(angle), c.y - r * (float) Math.sin(angle));
        }
        // The last raw turn is 89 degrees, yet the angle reads exactly 90, so angles close to a
        // multiple of 90 snap onto it.
        assertEquals(90f, sticker.getAngle(), 0.01f);
        touch(MotionEvent.ACTION_UP, c.x, c.y);

        // The first down lands on the top-left corner as it was before a render; after rendering,
        // the corners follow the 90-degree turn, and the second down on the top-left corner
        // removes the sticker from the manager.
        touch(MotionEvent.ACTION_DOWN, sticker.cornerPoints[0], sticker.cornerPoints[1]);
        render();
        touch(MotionEvent.ACTION_DOWN, sticker.cornerPoints[0], sticker.cornerPoints[1]);
        assertFalse(manager.getItems().contains(sticker));
    }

    @Test
    public void aDoodleStrokeIsDrawnAndUndone() {
        // Adds the doodle layer covering 300x300; the stroke drawn next is checked as red.
        TextShotUtils.addShotItem(context, 300, 300, null);
        touch(MotionEvent.ACTION_DOWN, 50, 150);
        touch(MotionEvent.ACTION_MOVE, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 250, 150);
        touch(MotionEvent.ACTION_UP, 250, 150);
        assertTrue(DoodleHistory.canUndo());
        // The straight stroke from x 50 to 250 passes through (150, 150).
        assertTrue(TestPhotos.near(render().getPixel(150, 150), Color.RED));

        assertTrue(TextShotUtils.undoDoodle());
        assertFalse(DoodleHistory.canUndo());
        // After the undo, the pixel is fully transparent, with nothing drawn there.
        assertEquals(0, render().getPixel(150, 150));
    }

    @Test
    public void addedTextAppearsOnTheCanvas() {
        TextShotItem text = TextFeatureHelper.addText(context, "Hello", 300, 300);
        Bitmap bitmap = render();
        // Counts non-transparent pixels along the middle row; more than 20 means the caption was
        // drawn across the centre.
        int inked = 0;
        for (int x = 0; x < 300; x++) {
            if (bitmap.getPixel(x, 150) != 0) {
                inked++;
            }
        }
        assertTrue(inked > 20);
        // The new caption is the item the manager reports as its text item.
        assertSame(text, manager.getTextItem());
    }
}
