/*
 * Stands in for the device and the user's hands through Robolectric shadows. setUpDevice comes
 * before launch, so the GL version, cameras, permissions and storage are in place when the camera
 * screen is created. After launch, feedFrame pushes pictures into the open camera's preview
 * callback, and touch and capture drive input. idle pumps the main looper between steps so posted
 * work and worker results land. screenshot, draw and showing read the outcome back.
 */
package com.dorderio.cameraselfie.photofilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;
import com.dorderio.cameraselfie.photofilter.camera.CameraPreview;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The device the app runs on here: OpenGL ES 2.0, a back and a front camera whose preview shows a
 * picture, mounted storage with room, and the manifest's permissions granted.
 */
public final class CameraHost {
    /**
     * Size of testPicture only. feedFrame rescales any picture to the camera's real preview size,
     * so frames need not match it.
     */
    public static final int PREVIEW_WIDTH = 320;
    public static final int PREVIEW_HEIGHT = 240;

    private CameraHost() {
    }

    /**
     * The device's cameras keep their sensor orientation when the app sets the display
     * orientation (Robolectric's camera writes one into the other). Registered in
     * robolectric.properties.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected void setDisplayOrientation(int degrees) {
            // The copies must be taken before super runs; read afterwards, they would already
            // carry the display value. Putting them back restores each camera's facing and
            // orientation.
            Camera.CameraInfo[] sensors = new Camera.CameraInfo[Camera.getNumberOfCameras()];
            for (int id = 0; id < sensors.length; id++) {
                sensors[id] = new Camera.CameraInfo();
                Camera.getCameraInfo(id, sensors[id]);
            }
            super.setDisplayOrientation(degrees);
            for (int id = 0; id < sensors.length; id++) {
                addCameraInfo(id, sensors[id]);
            }
        }
    }

    /** Sets up the device; glEs2 false gives a device without OpenGL ES 2.0. */
    public static void setUpDevice(boolean glEs2) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // ResourceUris.isOpenGl20Supported tests reqGlEsVersion >= 0x20000, so 0x10000 makes it
        // return false.
        gl.reqGlEsVersion = glEs2 ? 0x20000 : 0x10000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Clearing first stops an earlier setup's cameras from lingering. Ids 0 and 1 then become
        // the back and front cameras.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The mounted state makes Directories.isSdCardMounted true, so the app's folders resolve
        // to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers a million blocks total, free and available at the external storage root. That
        // is the path Permissions.isStorageReady reads with StatFs, so its free-space check sees
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
    }

    public static ActivityController<CameraActivity> launch(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. idle
        // then lets the work it posted finish.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent a home-screen launcher would use. PackageManager returns null when the
        // package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Runs the main looper, letting the app's worker threads catch up, for about the given time. */
    public static void idle(long millis) {
        // The do-while runs at least one round, so idle(0) still drains the looper. Each round
        // idles, sleeps 10 ms so worker threads can post results, and idles again to run them.
        // idle(300) keeps going until about 300 ms have passed, in fewer rounds when tasks take
        // time.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being lost.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    public static void idle() {
        idle(300);
    }

    /** The open device camera behind the camera screen, or null. */
    public static Camera openCamera(CameraActivity activity) throws Exception {
        // Reads CameraActivity's private cameraPreview field by name; renaming that field makes
        // this throw NoSuchFieldException.
        Field field = CameraActivity.class.getDeclaredField("cameraPreview");
        field.setAccessible(true);
        return ((CameraPreview) field.get(activity)).getCamera();
    }

    /** Shows the picture in the camera's preview as one NV21 frame. */
    public static void feedFrame(CameraActivity activity, Bitmap picture) throws Exception {
        Camera camera = openCamera(activity);
        // The frame is built at the size the camera parameters report, so the 320x240 test picture
        // is scaled to whatever preview size was chosen. It is then converted to NV21 and handed
        // to the registered preview callback.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(toNv21(Bitmap.createScaledBitmap(picture, size.width, size.height, true)));
        // 100 ms lets the app process the frame before the next call.
        idle(100);
    }

    /** A blue picture with a red top-left quarter. */
    public static Bitmap testPicture() {
        Bitmap picture = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 60, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(220, 30, 30));
        // The red rectangle spans 0..160 by 0..120 of the 320x240 picture.
        canvas.drawRect(0, 0, PREVIEW_WIDTH / 2f, PREVIEW_HEIGHT / 2f, paint);
        return picture;
    }

    public static Bitmap loadPicture(String path) {
        // No path gives the built-in test picture. An unreadable path gives null from
        // BitmapFactory.
        return path == null ? testPicture() : BitmapFactory.decodeFile(path);
    }

    /** Full-range BT.601 NV21: the Y plane, then V and U interleaved at half resolution. */
    public static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // One Y byte per pixel, plus one V and one U byte per 2x2 block: 320x240 gives 76,800 +
        // 38,400 = 115,200 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = c >> 16 & 0xff;
                int g = c >> 8 & 0xff;
                int b = c & 0xff;
                // Example: the red quarter's (220, 30, 30) gives Y 87, V 223 and U 96.
                nv21[j * w + i] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                // Only the top-left pixel of each 2x2 block sets its chroma; the other three are
                // not averaged in.
                if (j % 2 == 0 && i % 2 == 0) {
                    // Each chroma row holds w bytes and serves two image rows. Pixel (4, 2) in a
                    // 320-wide frame lands at 76,800 + 320 + 4 = 77,124 for V and 77,125 for U.
                    int uv = w * h + (j / 2) * w + i;
                    nv21[uv] = (byte) clamp(Math.round(0.5f * r - 0.4187f * g - 0.0813f * b + 128));
                    nv21[uv + 1] = (byte) clamp(Math.round(-0.1687f * r - 0.3313f * g + 0.5f * b + 128));
                }
            }
        }
        return nv21;
    }

    private static int clamp(int v) {
        // Values are clamped to 0..255 before the byte cast. Those above 127 wrap to negative
        // bytes whose bits still read back unsigned.
        return Math.max(0, Math.min(255, v));
    }

    /**
     * Shared by all touch calls and advanced 200 ms each time, so every gesture starts after the
     * previous one's events.
     */
    private static long eventTime = android.os.SystemClock.uptimeMillis();

    /**
     * One finger down at the first point, through the others, and up at the last. With a move in
     * between, it rests a quarter second after touching down, so that a drag can start.
     */
    public static void touch(View view, float[]... points) throws InterruptedException {
        long t = eventTime += 200;
        for (int i = 0; i < points.length; i++) {
            // The first point is always DOWN, the last UP and the rest MOVE. A single point sends
            // only DOWN, and two points make a tap with no moves.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Event times run t, t + 30, t + 60 and on, with t also as the down time. Coordinates
            // are taken in the view's own space.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30 * i, action, points[i][0], points[i][1], 0));
            if (i == 0 && points.length > 2) {
                Thread.sleep(250);
            }
        }
        // Idling afterwards runs whatever the gesture posted, such as click callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the camera screen's fragment with the given tag is showing. */
    public static boolean showing(CameraActivity activity, String tag) {
        android.support.v4.app.Fragment fragment = activity.findFragmentByName(tag);
        return fragment != null && fragment.isVisible();
    }

    /** Starts the app with the given grid template and takes every shot it asks for. */
    public static CameraActivity capture(int template) throws Exception {
        // Stored before launching, so the template is already set when the camera screen is
        // created.
        com.dorderio.cameraselfie.photofilter.settings.PreferenceStore.setGridTemplateType(RuntimeEnvironment.getApplication(), template);
        CameraActivity activity = launch(launcherIntent()).get();
        // At most 10 shots, stopping as soon as PhotoPreview is visible, so the number of rounds
        // follows the number of shots the template asks for. If it never appears, the activity is
        // still returned for the caller to check.
        for (int shot = 0; shot < 10 && !showing(activity, "PhotoPreview"); shot++) {
            // A fresh frame before each shutter press gives the camera something to capture. The
            // 1.5 s idle then lets the shot's background work finish before the next check.
            feedFrame(activity, testPicture());
            activity.findViewById(com.dorderio.cameraselfie.photofilter.R.id.btn_shutter).performClick();
            idle(1500);
        }
        return activity;
    }

    /** Runs the services the app started, as the system would, and lets their results arrive. */
    public static void runStartedServices(android.app.Activity activity) {
        Intent intent;
        // Takes started-service intents off the shadow's queue one at a time until it is empty.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
                // Runs onCreate, then onStartCommand with flags 0 and start id 1, as for a first
                // start.
                android.app.Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
                // An IntentService works on its own looper: wait until it has handled the intent.
                Field looper = android.app.IntentService.class.getDeclaredField("mServiceLooper");
                looper.setAccessible(true);
                shadowOf((Looper) looper.get(service)).idle();
            } catch (ReflectiveOperationException e) {
                // A missing class or field, or a blocked reflective access, fails the test.
                throw new AssertionError(e);
            }
            // After the service's looper is idle, 500 ms lets its results reach the activity.
            idle(500);
        }
    }

    /** Installs another app that takes the given action and type. */
    public static void installApp(String packageName, String action, String type) {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.ComponentName component = new android.content.ComponentName(packageName, packageName + ".Share");
        // The component is packageName plus ".Share". It is added only if absent, but the filter
        // below is added on every call.
        shadowOf(pm).addActivityIfNotPresent(component);
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        try {
            filter.addDataType(type);
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // Implicit activity intents only match filters that carry CATEGORY_DEFAULT, so without it
        // the fake app would not be offered.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Draws the window as it looks now. */
    public static Bitmap screenshot(CameraActivity activity) {
        return draw(activity.getWindow().getDecorView());
    }

    /** Draws the view as it looks now. */
    public static Bitmap draw(View view) {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out draws into a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
