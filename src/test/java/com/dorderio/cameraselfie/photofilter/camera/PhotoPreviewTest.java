/*
 * Exercises the preview screen reached after a capture: retaking a collage cell, the filter and
 * beautify panels, save, share and Instagram, the sticker tip, going back, and auto save. Each
 * test passes a template to CameraHost.capture, which leaves the activity on the preview with its
 * session in activity.state. Screen changes are read through showing, using fragment tags such as
 * "PhotoPreview" and "CameraPreview". setUp only prepares the device, so tests that need no tip
 * turn it off before capturing.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import torsavia.photoeditor.rating.Directories;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    private CameraActivity activity;

    @Before
    public void setUp() {
        CameraHost.setUpDevice(true);
    }

    private void capture(int template) throws Exception {
        // This replaces activity, so capture must run before any helper that reads it.
        activity = CameraHost.capture(template);
    }

    private boolean showing(String tag) {
        return CameraHost.showing(activity, tag);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        CameraHost.idle();
    }

    /**
     * Returns only the names, and an empty list when listFiles gives null. Comparing the lists
     * before and after a save counts the files that save added.
     */
    private List<String> photoFolder() {
        List<String> names = new ArrayList<>();
        File[] files = Directories.getPhotoDirectory(RuntimeEnvironment.getApplication()).listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }

    private Intent nextStarted() {
        // Each call takes the next started intent off the shadow's queue, so two calls return
        // different intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCollageShowsEachShotAndATappedCellIsRetaken() throws Exception {
        // Template 9 must give two cells and two photo paths. Retaking cell 1 must keep path 0 and
        // replace only path 1.
        capture(9);
        GridContainerItem grid = ShotItemManager.getInstance().getGridContainer();
        assertEquals(2, grid.getItemCount());
        List<String> before = new ArrayList<>(activity.state.photoFilePaths);
        assertEquals(2, before.size());

        View gridView = activity.findViewById(R.id.photo_grid_view);
        RectF cell = grid.getItem(1).getBounds();
        // A down and an up at the same point make a tap on the cell's centre, which must open the
        // camera to retake it.
        CameraHost.touch(gridView, new float[] {cell.centerX(), cell.centerY()}, new float[] {cell.centerX(), cell.centerY()});
        CameraHost.idle();
        assertTrue(showing("CameraPreview"));
        CameraHost.feedFrame(activity, CameraHost.testPicture());
        click(R.id.btn_shutter);
        // The shutter only has a frame to capture after feedFrame. The 1500 ms idle lets the
        // capture finish and the preview return.
        CameraHost.idle(1500);
        assertTrue(showing("PhotoPreview"));
        assertEquals(before.get(0), activity.state.photoFilePaths.get(0));
        assertNotEquals(before.get(1), activity.state.photoFilePaths.get(1));
    }

    @Test
    public void theFilterAndBeautifyPanelsChangeThePhoto() throws Exception {
        capture(0);
        click(R.id.filter_btn);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // Picking the third filter must set a nonzero filter type on the camera properties and
        // store the same value in preferences.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        CameraHost.idle();
        int filter = activity.state.getCameraProperties().getFilterType();
        assertNotEquals(0, filter);
        assertEquals(filter, PreferenceStore.getEffectFilter(activity));
        SeekBar strength = (SeekBar) activity.findViewById(R.id.filter_alpha_seekbar);
        strength.setProgress(3);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand; the
        // test expects the value to be applied there.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        CameraHost.idle();
        assertEquals(3, activity.state.getCameraProperties().getFilterAlpha());

        click(R.id.smooth_btn);
        int[] ids = {R.id.smooth_seekbar, R.id.brightness_seekbar, R.id.saturation_seekbar};
        for (int id : ids) {
            SeekBar slider = (SeekBar) activity.findViewById(id);
            slider.setProgress(6);
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        }
        CameraHost.idle();
        assertEquals(6, PreferenceStore.getSmooth(activity));
        assertEquals(6, PreferenceStore.getSaturation(activity));
        // A brightness progress of 6 must read back as an exposure of 0.06. The photo grid must
        // still be on screen after the panels are used.
        assertEquals(0.06f, activity.state.getCameraProperties().getExposure(), 1e-6f);
        assertTrue(activity.findViewById(R.id.photo_grid_view).isShown());
    }

    @Test
    public void saveWritesOnceAndShareAndInstagramSendTheFile() throws Exception {
        capture(1);
        List<String> shots = photoFolder();
        click(R.id.btn_save);
        CameraHost.runStartedServices(activity);
        List<String> saved = photoFolder();
        assertEquals(shots.size() + 1, saved.size());
        assertEquals(activity.getString(R.string.saved_text), ShadowToast.getTextOfLatestToast());
        // A second Save with nothing changed must leave the folder exactly as it was.
        click(R.id.btn_save);
        CameraHost.runStartedServices(activity);
        assertEquals(saved, photoFolder());

        click(R.id.btn_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(file.getPath()).isFile());

        // Registers an app for that package and action, so the Instagram button sends the same
        // file Uri straight to it.
        CameraHost.installApp("com.instagram.android", Intent.ACTION_SEND, "image/*");
        click(R.id.btn_instagram);
        Intent instagram = nextStarted();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(file, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramOpensTheBackgroundEditorForOtherRatios() throws Exception {
        capture(0);
        // Here no Instagram app is registered and template 0 is used; after a second of idling the
        // InstagramAdjust screen must be showing.
        click(R.id.btn_instagram);
        CameraHost.idle(1000);
        assertTrue(showing("InstagramAdjust"));
    }

    /** A key pressed and let go, or a tap, sent to the window that a device would give it to. */
    private void press(int keyCode) {
        // Events go through UiAutomation rather than to the activity, so the popup tip can receive
        // them; the back test below calls onKeyDown directly instead.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        CameraHost.idle();
    }

    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre of the view in screen coordinates. The up event follows the down by 50 ms at
        // the same spot.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        CameraHost.idle();
    }

    private boolean tipShowing() {
        // The most recent popup the application created. Null when none was made, so no tip counts
        // as not showing.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return tip != null && tip.isShowing();
    }

    @Test
    public void aNewUsersStickerTipClosesOnBackAndTheNextBackReturnsToTheCamera() throws Exception {
        capture(0);
        // The first back only closes the tip and keeps the activity on the preview; the second
        // back returns to the camera.
        assertTrue(tipShowing());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(tipShowing());
        assertFalse(activity.isFinishing());
        assertTrue(showing("PhotoPreview"));
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(showing("CameraPreview"));
    }

    @Test
    public void whileTheStickerTipIsUpTheTextButtonWorksAndClosesIt() throws Exception {
        capture(0);
        assertTrue(tipShowing());
        tap(activity.findViewById(R.id.text_btn));
        assertFalse(tipShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EditTextFragment"));
    }

    @Test
    public void backReturnsToTheCameraWithTheSessionCleared() throws Exception {
        PreferenceStore.setStickerTip(RuntimeEnvironment.getApplication(), false);
        capture(0);
        // onKeyDown must report back as handled, and the return to the camera must empty the
        // session's photo paths.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CameraHost.idle();
        assertTrue(showing("CameraPreview"));
        assertTrue(activity.state.photoFilePaths.isEmpty());
    }

    @Test
    public void withAutoSaveOnTheServiceSavesAfterCaptureAndTheCameraSaysSo() throws Exception {
        PreferenceStore.setAutoSave(RuntimeEnvironment.getApplication(), true);
        PreferenceStore.setStickerTip(RuntimeEnvironment.getApplication(), false);
        capture(0);
        List<String> shots = photoFolder();
        // Running the started services alone must write one file, with no Save click. After back,
        // the camera must record the save toast and clear the captured path.
        CameraHost.runStartedServices(activity);
        assertEquals(shots.size() + 1, photoFolder().size());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing("CameraPreview"));
        // The camera found the saved file, showed its toast and let the path go.
        assertTrue(PreferenceStore.isSaveToast(activity));
        assertNull(activity.state.getCapturedPhotoPath());
    }
}
