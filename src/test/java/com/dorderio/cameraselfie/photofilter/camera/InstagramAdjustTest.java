/*
 * Tests the square editor that is opened from the photo preview. Setup captures a photo through
 * CameraHost, taps the Instagram button and waits for the InstagramAdjust fragment. Tests change
 * the background, fit and ratio through buttons, and move and scale the photo with synthetic
 * touches. Results are checked by drawing the editor view and sampling its pixels, by reading
 * EditorManager's current session and PreferenceStore, and, on confirm, by the saved file and the
 * share intent.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.ui.EditorManager;
import com.dorderio.cameraselfie.photofilter.ui.EditorSession;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torsavia.photoeditor.rating.Directories;

@RunWith(RobolectricTestRunner.class)
public class InstagramAdjustTest {
    private CameraActivity activity;

    @Before
    public void openTheEditor() throws Exception {
        CameraHost.setUpDevice(true);
        // Runs before every test, so each test starts from a freshly opened editor.
        activity = CameraHost.capture(0);
        click(R.id.btn_instagram);
        CameraHost.idle(1000);
        assertTrue(CameraHost.showing(activity, "InstagramAdjust"));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        CameraHost.idle();
    }

    private View editor() {
        return activity.findViewById(R.id.image_edit_preview);
    }

    /**
     * Renders the editor view to a bitmap so pixel colours can be asserted.
     */
    private Bitmap drawEditor() {
        return CameraHost.draw(editor());
    }

    @Test
    public void theEditorShowsThePhotoSquareOnItsBlurredBackground() {
        View frame = activity.findViewById(R.id.preview_view);
        assertTrue(frame.getWidth() > 0);
        assertEquals(frame.getWidth(), frame.getHeight());
        assertEquals(EditorSession.BACKGROUND_BLUR, EditorManager.getInstance().getSession().getBackgroundMode());
        assertFalse(activity.findViewById(R.id.water_mark).isShown());
        // 3:4 fitted into 1:1 leaves the sides to the background, which is neither white nor black.
        int side = drawEditor().getPixel(1, frame.getHeight() / 2);
        assertNotEquals(Color.WHITE, side);
        assertNotEquals(Color.BLACK, side);
    }

    @Test
    public void theBackgroundCyclesBlurWhiteBlackAndIsRemembered() {
        // Presses step the background from blur to white to black and back to blur. Both colours
        // store BACKGROUND_COLOR, and the third press stores BACKGROUND_BLUR again.
        int[] sides = {Color.WHITE, Color.BLACK};
        for (int color : sides) {
            click(R.id.btn_bg_mode);
            assertEquals(color, drawEditor().getPixel(1, editor().getHeight() / 2));
            assertEquals(EditorSession.BACKGROUND_COLOR, PreferenceStore.getImageBgBlurLevel(activity));
        }
        click(R.id.btn_bg_mode);
        assertEquals(EditorSession.BACKGROUND_BLUR, PreferenceStore.getImageBgBlurLevel(activity));
    }

    @Test
    public void fitFullAndTheRatioChangeTheLayoutAndTheRatioIsRemembered() {
        // On the white background, full fit makes the photo cover the edge pixel, so it is no
        // longer white.
        click(R.id.btn_bg_mode);
        click(R.id.btn_fit_mode);
        assertEquals(EditorSession.FULL, EditorManager.getInstance().getSession().getFitMode());
        assertNotEquals(Color.WHITE, drawEditor().getPixel(1, editor().getHeight() / 2));

        // The ratio button, tinted white, still shows which ratio it stands for.
        Bitmap ratioButton = CameraHost.draw(activity.findViewById(R.id.btn_ratio_mode));
        click(R.id.btn_ratio_mode);
        assertFalse(ratioButton.sameAs(CameraHost.draw(activity.findViewById(R.id.btn_ratio_mode))));
        View frame = activity.findViewById(R.id.preview_view);
        // The frame is resized to 4:5: height / width = 5 / 4 = 1.25, within 0.01, and the ratio
        // is stored as 4 and 5.
        assertEquals(5f / 4f, (float) frame.getLayoutParams().height / frame.getLayoutParams().width, 0.01f);
        assertEquals(4, PreferenceStore.getInt(activity, "InstaRatioX", 1));
        assertEquals(5, PreferenceStore.getInt(activity, "InstaRatioY", 1));
    }

    @Test
    public void dragAndPinchMoveAndScaleThePhoto() throws Exception {
        // White background, so any area the photo uncovers reads pure white.
        click(R.id.btn_bg_mode);
        View view = editor();
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        float left = x - view.getWidth() / 3f;
        // Drags from the centre a third of the width to the left; on a 900 px view that is from x
        // = 450 to x = 150.
        CameraHost.touch(view, new float[] {x, y}, new float[] {left, y}, new float[] {left, y});
        // The photo's right edge moved left, uncovering the white background there.
        assertEquals(Color.WHITE, drawEditor().getPixel(view.getWidth() - 2 - view.getWidth() / 8, y));

        EditorSession session = EditorManager.getInstance().getSession();
        // The two pointers need distinct ids: the second gets 1, and the first keeps the default
        // 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Pinching the finger span from 300 to 200 px shrinks the photo, so the user scale must
        // drop below 1.
        pinch(view, ids, x, y, 300, 200);
        assertTrue(session.getUserScale() < 1f);
    }

    /**
     * Two-finger pinch centred on (x, y). The first finger goes down at x - from / 2, then the
     * second as pointer index 1. Five moves step the span evenly, for 300 to 200 that is 280, 260,
     * 240, 220, 200. The second finger then lifts before the first, and all events share down time
     * t.
     */
    private static void pinch(View view, MotionEvent.PointerProperties[] ids, int x, int y, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - from / 2, y, 0));
        // The pointer index 1 is shifted into the action's index bits, so this event marks the
        // second finger going down.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, x, y, from));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(twoFingers(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, ids, x, y, from + (to - from) * i / 5));
        }
        view.dispatchTouchEvent(twoFingers(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, x, y, to));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - to / 2, y, 0));
    }

    /**
     * Builds a two-pointer event with the fingers span apart, symmetric about x on one row. The
     * other arguments give no meta or button state, x and y precision of 1, and zero device, edge
     * flags, source and flags.
     */
    private static MotionEvent twoFingers(long down, long time, int action, MotionEvent.PointerProperties[] ids, int x, int y, float span) {
        MotionEvent.PointerCoords left = new MotionEvent.PointerCoords();
        left.x = x - span / 2;
        left.y = y;
        MotionEvent.PointerCoords right = new MotionEvent.PointerCoords();
        right.x = x + span / 2;
        right.y = y;
        return MotionEvent.obtain(down, time, action, 2, ids, new MotionEvent.PointerCoords[] {left, right}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void confirmSavesTheSquareAndSharesItToInstagram() {
        // Registers an app under the Instagram package that answers ACTION_SEND for images, so the
        // share has a target.
        CameraHost.installApp("com.instagram.android", Intent.ACTION_SEND, "image/*");
        // Two presses step the background from blur through white to black.
        click(R.id.btn_bg_mode);
        click(R.id.btn_bg_mode);
        click(R.id.btn_confirm);
        CameraHost.idle(2000);
        // Exactly one JPEG with this prefix must appear in the photo directory.
        File[] files = Directories.getPhotoDirectory(activity).listFiles((dir, name) -> name.startsWith("LoveSelfie") && name.endsWith(".jpg"));
        assertEquals(1, files.length);
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        // On the black background, with no watermark in its bottom-right corner.
        int corner = saved.getPixel(saved.getWidth() - 3, saved.getHeight() - 3);
        // The corner must be near black, under 40 in each channel.
        assertTrue(Color.red(corner) < 40 && Color.green(corner) < 40 && Color.blue(corner) < 40);
        // The share must go to the Instagram package and carry the saved file as its stream.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(Uri.fromFile(files[0]).getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void cancelAndBackReturnToThePhotoPreview() {
        // Cancel returns to the photo preview; after reopening the editor, back must do the same
        // and be reported handled.
        click(R.id.btn_cancel);
        assertTrue(CameraHost.showing(activity, "PhotoPreview"));
        click(R.id.btn_instagram);
        CameraHost.idle(1000);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CameraHost.idle();
        assertTrue(CameraHost.showing(activity, "PhotoPreview"));
    }
}
