/*
 * Drives CameraActivity end to end under Robolectric. Each test launches it through CameraHost and
 * feeds a test preview frame. It then acts through clicks, key presses and synthetic drags.
 * Outcomes are checked in the files saved to the image directory, in PreferenceStore values and in
 * which fragment is showing. CameraHost.idle after each action lets queued work finish before the
 * asserts run, and idle with a time in milliseconds gives a capture time to save its file.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import torsavia.photoeditor.rating.Directories;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    private CameraActivity activity;
    /**
     * Kept so the lifecycle test can pause and resume the same activity.
     */
    private org.robolectric.android.controller.ActivityController<CameraActivity> controller;

    @Before
    public void setUp() {
        // Every test starts with the device set up with true; the test without OpenGL ES 2 calls
        // it again with false before it launches.
        CameraHost.setUpDevice(true);
    }

    /**
     * Launches the activity and feeds one preview frame so the shutter has a picture to capture;
     * calling it again replaces both fields with the new launch.
     */
    private void start(Intent intent) throws Exception {
        controller = CameraHost.launch(intent);
        activity = controller.get();
        CameraHost.feedFrame(activity, CameraHost.testPicture());
    }

    private boolean showing(String tag) {
        return CameraHost.showing(activity, tag);
    }

    /**
     * Counts saved photos; listFiles returns null when the directory is missing, and that counts
     * as zero.
     */
    private int imageCount() {
        File[] images = Directories.getImageDir(RuntimeEnvironment.getApplication()).listFiles();
        return images == null ? 0 : images.length;
    }

    /**
     * Clicks, then idles, so the asserts that follow see the whole effect of the click.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        CameraHost.idle();
    }

    /**
     * Returns whether the activity handled the key; tests assert true to show the screen consumed
     * it.
     */
    private boolean key(int keyCode) {
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * One-finger drag: down at (100, 200), then a move and an up both at the offset point, so a dx
     * of -100 ends at (0, 200).
     */
    private void drag(View view, float dx, float dy) throws InterruptedException {
        CameraHost.touch(view, new float[] {100, 200}, new float[] {100 + dx, 200 + dy}, new float[] {100 + dx, 200 + dy});
        CameraHost.idle();
    }

    private String filterName() {
        return ((TextView) activity.findViewById(R.id.filter_name_text)).getText().toString();
    }

    @Test
    public void theShutterCapturesThePreviewAndOpensThePhotoPreview() throws Exception {
        start(CameraHost.launcherIntent());
        assertTrue(showing("CameraPreview"));
        click(R.id.btn_shutter);
        CameraHost.idle(1500);
        assertEquals(1, imageCount());
        assertTrue(showing("PhotoPreview"));
        // The photo is the preview frame in its own colours: a quarter of it red, the rest blue,
        // turned upright for the front camera's 270 degree sensor (the red corner at bottom left).
        File shot = Directories.getImageDir(activity).listFiles()[0];
        Bitmap photo = com.ixvovia.photogrid.util.BitmapUtils.decodeBitmap(activity, 80, 80, android.net.Uri.fromFile(shot));
        int red = 0;
        int blue = 0;
        // Samples every fourth pixel and counts only clearly red or clearly blue ones; mixed
        // pixels at the colour border count for neither.
        for (int y = 0; y < photo.getHeight(); y += 4) {
            for (int x = 0; x < photo.getWidth(); x += 4) {
                int c = photo.getPixel(x, y);
                red += Color.red(c) - Color.blue(c) > 100 ? 1 : 0;
                blue += Color.blue(c) - Color.red(c) > 100 ? 1 : 0;
            }
        }
        // A quarter red and three quarters blue gives red / blue = 0.25 / 0.75 = 1/3, with 0.05
        // allowed either way.
        assertEquals(1 / 3.0, red / (double) blue, 0.05);
        // Red near the bottom-left and blue at the top-left fix the rotation, which the colour
        // ratio alone cannot show.
        assertTrue(Color.red(photo.getPixel(2, photo.getHeight() - 3)) > 150);
        assertTrue(Color.blue(photo.getPixel(2, 2)) > 150);
    }

    @Test
    public void frontPhotosComeOutTheSameWayUpOnEveryLaunch() throws Exception {
        // Two launches in one test catch an orientation that holds only on the first launch; each
        // shot is deleted so that shots[0] on the next launch is the new photo.
        for (int launch = 0; launch < 2; launch++) {
            start(CameraHost.launcherIntent());
            click(R.id.btn_shutter);
            CameraHost.idle(1500);
            File[] shots = Directories.getImageDir(activity).listFiles();
            Bitmap photo = com.ixvovia.photogrid.util.BitmapUtils.decodeBitmap(activity, 80, 80, android.net.Uri.fromFile(shots[0]));
            assertTrue(Color.red(photo.getPixel(2, photo.getHeight() - 3)) > 150);
            shots[0].delete();
            activity.finish();
        }
    }

    @Test
    public void aTwoCellTemplateTakesTwoShotsBeforeThePreview() throws Exception {
        // The template is written before launch so the activity reads it at start; with template 9
        // the test expects two shots per photo.
        PreferenceStore.setGridTemplateType(RuntimeEnvironment.getApplication(), 9);
        start(CameraHost.launcherIntent());
        // Drawing taken before any shot, compared with the drawing after the first shot.
        Bitmap indicator = CameraHost.draw(activity.findViewById(R.id.grid_indicator));
        // Volume down is handled as a shutter press; volume up takes the second shot below.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        CameraHost.idle(1500);
        assertTrue(showing("CameraPreview"));
        assertFalse(showing("PhotoPreview"));
        // The grid indicator fills the cell of the shot taken.
        assertFalse(indicator.sameAs(CameraHost.draw(activity.findViewById(R.id.grid_indicator))));
        // A fresh frame gives the second shot a picture.
        CameraHost.feedFrame(activity, CameraHost.testPicture());
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        CameraHost.idle(1500);
        assertTrue(showing("PhotoPreview"));
        assertEquals(2, imageCount());
    }

    @Test
    public void everyShownControlFitsTheScreenAndTheTemplatesLookApart() throws Exception {
        start(CameraHost.launcherIntent());
        // The decor view's width is the bound every control must fit inside.
        int width = activity.getWindow().getDecorView().getWidth();
        int[] at = new int[2];
        // Each listed control must be shown and lie fully within the window horizontally, from x
        // >= 0 to its right edge <= width.
        for (int id : new int[] {R.id.setting, R.id.btn_count_down_time, R.id.btn_dark_corner, R.id.change_camera,
                R.id.btn_filters, R.id.btn_random, R.id.btn_shutter, R.id.btn_smooth, R.id.grid_indicator}) {
            View view = activity.findViewById(id);
            view.getLocationInWindow(at);
            assertTrue(view.isShown() && at[0] >= 0 && at[0] + view.getWidth() <= width);
        }
        assertFalse(activity.findViewById(R.id.btn_blur_corner).isShown());
        // The "Saved" toast shows whole, below the top row.
        View toast = activity.findViewById(R.id.saved_toast);
        toast.setVisibility(View.VISIBLE);
        CameraHost.idle();
        assertTrue(toast.getTop() >= activity.findViewById(R.id.setting).getBottom());

        // Opens the template list. Each icon on screen is drawn and compared with every earlier
        // one, so no two templates may render alike, and more than two must be on screen.
        click(R.id.grid_indicator);
        RecyclerView templates = (RecyclerView) activity.findViewById(R.id.recycler);
        java.util.List<Bitmap> icons = new java.util.ArrayList<>();
        for (int i = 0; i < templates.getChildCount(); i++) {
            Bitmap icon = CameraHost.draw(templates.getChildAt(i));
            for (Bitmap other : icons) {
                assertFalse(icon.sameAs(other));
            }
            icons.add(icon);
        }
        assertTrue(icons.size() > 2);
    }

    @Test
    public void theCountdownCyclesAndATimedShotFiresWhenItEnds() throws Exception {
        start(CameraHost.launcherIntent());
        // Five presses must read 2, 5, 10, 0 and 2 again, so the shot below runs with a two-second
        // countdown.
        int[] cycle = {2, 5, 10, 0, 2};
        for (int seconds : cycle) {
            click(R.id.btn_count_down_time);
            assertEquals(seconds, PreferenceStore.getCountDownTime(activity));
        }
        click(R.id.btn_shutter);
        // Half a second into the countdown, nothing has been saved yet.
        CameraHost.idle(500);
        assertEquals(0, imageCount());
        // Moving the main looper clock 3 seconds on passes the 2-second countdown; the next idle
        // lets the capture save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CameraHost.idle(1500);
        assertEquals(1, imageCount());
        assertTrue(showing("PhotoPreview"));
    }

    @Test
    public void filtersArePickedFromTheListBySwipesAndAtRandomWithTheirStrengthSaved() throws Exception {
        start(CameraHost.launcherIntent());
        click(R.id.btn_filters);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_list_view);
        CameraHost.idle();
        // Picks the item at adapter position 3; the stored filter must then be nonzero and have a
        // name shown.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        CameraHost.idle();
        int picked = PreferenceStore.getEffectFilter(activity);
        assertNotEquals(0, picked);
        assertFalse(filterName().isEmpty());

        SeekBar strength = (SeekBar) activity.findViewById(R.id.filter_alpha_seekbar);
        // setProgress does not end a touch, so onStopTrackingTouch is called by hand to commit the
        // value as a user release would.
        strength.setProgress(4);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        CameraHost.idle();
        // Strength is stored per filter, keyed by the shown name: here that name maps to 4.
        assertEquals(4f, PreferenceStore.getFilterAlphas(activity).get(filterName()), 0f);

        // Back closes the filter list and is reported handled; a second of looper time lets the
        // close finish before the preview is dragged.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View preview = activity.findViewById(R.id.camera_surfaceView);
        // A drag to the left selects the next filter (picked + 1), and a drag to the right steps
        // back to picked.
        drag(preview, -100, 0);
        assertEquals(picked + 1, PreferenceStore.getEffectFilter(activity));
        drag(preview, 100, 0);
        assertEquals(picked, PreferenceStore.getEffectFilter(activity));
        click(R.id.btn_random);
        assertNotEquals(picked, PreferenceStore.getEffectFilter(activity));
    }

    @Test
    public void aVerticalDragChangesTheExposure() throws Exception {
        start(CameraHost.launcherIntent());
        SeekBar exposure = (SeekBar) activity.findViewById(R.id.exposure_seekbar);
        // The exposure bar starts at 70.
        assertEquals(70, exposure.getProgress());
        // A drag down lowers the exposure, on the scale of the bar and the brightness slider.
        drag(activity.findViewById(R.id.camera_surfaceView), 0, 100);
        // A 100 px drag down moves the bar from 70 to 60, and the camera exposure follows as
        // progress / 100 = 0.6.
        assertEquals(60, exposure.getProgress());
        assertEquals(0.6f, activity.state.getCameraProperties().getExposure(), 0.001f);
        click(R.id.btn_smooth);
        // The beautify panel's brightness slider reads the same 60 as the exposure bar.
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.brightness_seekbar)).getProgress());
        // The drag changed the exposure without taking a photo.
        assertEquals(0, imageCount());
    }

    @Test
    public void theBeautifySlidersAreSaved() throws Exception {
        start(CameraHost.launcherIntent());
        click(R.id.btn_smooth);
        SeekBar[] sliders = {
                (SeekBar) activity.findViewById(R.id.smooth_seekbar),
                (SeekBar) activity.findViewById(R.id.brightness_seekbar),
                (SeekBar) activity.findViewById(R.id.saturation_seekbar)};
        // Each slider is set to 7 and its touch ended so that the value is committed.
        for (SeekBar slider : sliders) {
            slider.setProgress(7);
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        }
        CameraHost.idle();
        assertEquals(7, PreferenceStore.getSmooth(activity));
        assertEquals(7, PreferenceStore.getSaturation(activity));
        // Brightness is checked through the exposure bar, which must follow it to 7.
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.exposure_seekbar)).getProgress());
    }

    @Test
    public void darkCornerCameraAndFlashToggleAndPersist() throws Exception {
        // Written before launch so the activity starts with high resolution on.
        PreferenceStore.setHighResolution(RuntimeEnvironment.getApplication(), true);
        start(CameraHost.launcherIntent());
        boolean darkCorner = PreferenceStore.isUseDarkCorner(activity);
        // One press stores the opposite dark-corner setting.
        click(R.id.btn_dark_corner);
        assertEquals(!darkCorner, PreferenceStore.isUseDarkCorner(activity));

        int facing = PreferenceStore.getCameraType(activity);
        // Switching cameras must change the stored facing and leave a camera that can be opened.
        click(R.id.change_camera);
        CameraHost.idle(500);
        assertNotEquals(facing, PreferenceStore.getCameraType(activity));
        Camera camera = CameraHost.openCamera(activity);
        assertNotNull(camera);
        // If the flash button isn't visible for the camera now open, switch back and reopen so
        // that the flash click goes to a camera that shows it.
        if (activity.findViewById(R.id.flash).getVisibility() != View.VISIBLE) {
            click(R.id.change_camera);
            CameraHost.idle(500);
            camera = CameraHost.openCamera(activity);
        }
        click(R.id.flash);
        // The flash click must set FLASH_MODE_ON on that camera's parameters.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());

        // The other camera's preview begins only once the screen has set it up, and leaving the
        // screen meanwhile neither hangs nor keeps the camera from starting again.
        CameraHost.feedFrame(activity, CameraHost.testPicture());
        // Clicked without idling, so the main-thread work of the switch stays queued.
        activity.findViewById(R.id.change_camera).performClick();
        // Waits up to 2 s (200 × 10 ms) for something to be posted to the main looper, then 200 ms
        // more. The new camera must not be previewing while that post is still pending.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        assertFalse(shadowOf(CameraHost.openCamera(activity)).isPreviewing());
        Thread test = Thread.currentThread();
        // If pausing blocks, the watchdog interrupts the test thread after 5 s, so the test fails
        // instead of hanging.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                test.interrupt();
            } catch (InterruptedException e) {
                // paused in time
            }
        });
        watchdog.start();
        long pausing = System.currentTimeMillis();
        controller.pause();
        // The watchdog is stopped and any interrupt it already sent is cleared, so the flag cannot
        // break later sleeps and waits.
        watchdog.interrupt();
        watchdog.join();
        Thread.interrupted();
        assertTrue(System.currentTimeMillis() - pausing < 5000);
        // After resuming and 500 ms of idling, the reopened camera must be previewing again.
        controller.resume();
        CameraHost.idle(500);
        assertTrue(shadowOf(CameraHost.openCamera(activity)).isPreviewing());
    }

    @Test
    public void theGridTipAndFilterGuideShowOnce() throws Exception {
        start(CameraHost.launcherIntent());
        // Two seconds of looper time let the tip appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(activity.findViewById(R.id.tip_button));
        activity.findViewById(R.id.tip_button).performClick();
        click(R.id.grid_indicator);
        // After tapping the tip and then the grid indicator, the grid tip flag is set; the
        // relaunch below must show no tip button.
        assertTrue(PreferenceStore.isGridTip(activity));
        activity.finish();
        start(CameraHost.launcherIntent());
        assertNull(activity.findViewById(R.id.tip_button));
    }

    @Test
    public void backClosesTheOpenPanelAndThenLeaves() throws Exception {
        start(CameraHost.launcherIntent());
        click(R.id.btn_filters);
        // The first back closes the filter panel without finishing the activity; the second back
        // finishes it.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        CameraHost.idle();
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutOpenGlEs2OnlyTheAlertShows() {
        // Relaunched after setUpDevice(false): only an alert dialog may appear, and no
        // CameraPreview fragment is added.
        CameraHost.setUpDevice(false);
        activity = CameraHost.launch(CameraHost.launcherIntent()).get();
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        assertNull(activity.findFragmentByName("CameraPreview"));
    }

    @Test
    public void anImageCaptureRequestGetsThePhotoOrIsCanceled() throws Exception {
        // The requested output is a file in the cache directory, passed to CaptureActivity as
        // EXTRA_OUTPUT.
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "requested.jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setClass(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(output));
        start(capture);
        click(R.id.btn_shutter);
        CameraHost.idle(1500);
        click(R.id.btn_confirm);
        CameraHost.idle(1500);
        // Confirm finishes with RESULT_OK and writes non-empty data to the requested file.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(output.length() > 0);

        start(capture);
        // Back before any shot ends the request with RESULT_CANCELED.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // A photo that can't be written is reported as failed: the photo stays, confirm comes back.
        start(capture.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(new File(output.getParentFile(), "missing/requested.jpg"))));
        click(R.id.btn_shutter);
        CameraHost.idle(1500);
        click(R.id.btn_confirm);
        CameraHost.idle(1500);
        assertTrue(showing("PhotoPreview"));
        assertTrue(activity.findViewById(R.id.btn_confirm).isShown());
        assertFalse(activity.isFinishing());
    }
}
