/*
 * Runs the camera screen as one activity that swaps three fragments in content_frame, found by the
 * tags "CameraPreview", "PhotoPreview" and "InstagramAdjust", and gives each one the same
 * PhotoSession. The camera fragment also gets the shared camera preview and capture worker.
 * onCreate checks for OpenGL ES 2.0, inflates the layout and builds the renderer, then shows the
 * camera fragment on a fresh start or the fragment saved in the bundle. Key presses and activity
 * results go to the visible fragment first, and a back press that no fragment handles ends the
 * whole process. The auto-save receiver is registered from onResume until onStop, and onStop
 * releases the camera.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.camera.fragment.CameraPreviewFragment;
import com.dorderio.cameraselfie.photofilter.camera.fragment.InstagramAdjustFragment;
import com.dorderio.cameraselfie.photofilter.camera.fragment.PhotoPreviewFragment;
import com.dorderio.cameraselfie.photofilter.opengl.GlExtensionLoader;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.session.PhotoSession;
import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.dorderio.cameraselfie.photofilter.util.DeviceOrientation;

import torsavia.photoeditor.rating.AppStartup;
import torsavia.photoeditor.rating.CrashHandler;
import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.rating.ErrorLogger;
import torsavia.photoeditor.rating.EventLogger;
import torsavia.photoeditor.rating.FallbackView;
import torsavia.photoeditor.rating.ResourceUris;

import java.util.List;

public class CameraActivity extends AppCompatActivity {

    private final String tag = "CameraActivity";
    /**
     * Set only when setContentView throws; it skips the remaining setup in onCreate and the work
     * in onResume and onPause.
     */
    protected boolean layoutFailed;
    private ErrorLogger logger = new ErrorLogger(AppContext.getInstance().getContext());
    private com.dorderio.cameraselfie.photofilter.ads.ActivityTracker activityTracker;
    /**
     * Index of the fragment on screen: 0 is the camera preview, 1 the photo preview and 2 the
     * Instagram adjust fragment. Each show method sets it, and it is saved under
     * "CurrentFragment".
     */
    private int currentFragment = 0;
    private BroadcastReceiver receiver;
    private ResizableCameraPreview cameraPreview;
    /**
     * One session shared by all three fragments through their setters, and saved and restored with
     * the activity state.
     */
    PhotoSession state = new PhotoSession();
    /**
     * A single worker on the computation scheduler, created with the activity and handed to the
     * camera fragment each time it is shown.
     */
    private Scheduler.Worker captureWorker = Schedulers.computation().createWorker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without OpenGL ES 2.0 support only the error dialog appears; no layout, renderer or
        // fragment is set up.
        if (!ResourceUris.isOpenGl20Supported(this)) {
            showOpenGlError();
        } else {
            try {
                setContentView(R.layout.activity_selfie_camera);
            } catch (Exception e) {
                e.printStackTrace();
                layoutFailed = true;
                // When inflating fails, a fallback view is shown instead, and layoutFailed keeps
                // the following setup from running against a missing layout.
                new FallbackView(this).show();
            }
            // initRenderer runs before the fragment setup below, because each camera fragment is
            // handed the camera preview.
            if (!layoutFailed) {
                AppStartup.init(this);
                activityTracker = new com.dorderio.cameraselfie.photofilter.ads.ActivityTracker(this);
                activityTracker.init();
                readIntentAction();
                installCrashHandler();
                DeviceOrientation.getInstance().enable();
                initRenderer();
                // A null bundle means a fresh start, so the camera fragment is shown and the grid
                // template is read from preferences. Otherwise the session and the last shown
                // fragment are restored from the bundle.
                if (savedInstanceState == null) {
                    showDefaultFragment();
                    state.setGridTemplate(PreferenceStore.getGridTemplateType(this));
                } else {
                    restoreState(savedInstanceState);
                    showCurrentFragment();
                }
            }
        }
    }

    private void initRenderer() {
        // The preview is built once per activity instance; later calls keep the existing object,
        // so fragments are always handed the same one.
        if (cameraPreview == null) {
            cameraPreview = new ResizableCameraPreview(this,
                    CameraPreview.LayoutMode.FitToParent,
                    null, new jp.co.cyberagent.android.gpuimage.GPUImageCameraRenderer(getApplicationContext()));
            List<String> list = GlExtensionLoader.getOesTextureExtensions(this);
            // OES texture extensions are passed to the renderer only when the loader returns a
            // non-empty list; a null or empty list leaves the renderer unchanged.
            if (list != null && list.size() > 0) {
                cameraPreview.getRenderer().setExtensions(list);
            }
            // The surface view comes from the inflated layout, so this step relies on
            // setContentView having succeeded.
            GLSurfaceView surfaceView = (GLSurfaceView) findViewById(R.id.camera_surfaceView);
            cameraPreview.getRenderer().setGLSurfaceView(surfaceView);
        }
    }

    private void readIntentAction() {
        Intent intent = getIntent();
        // A launch with the image capture or still image camera action marks the session as
        // serving another app, and exitApp then returns RESULT_CANCELED to that caller.
        if (intent != null &&
                (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) ||
                "android.media.action.STILL_IMAGE_CAMERA".equals(intent.getAction()))) {
            state.fromOtherApp = true;
        } else {
            state.fromOtherApp = false;
        }
    }

    private void showCurrentFragment() {
        switch (currentFragment) {
            case 0:
                showCameraPreview();
                break;
            case 1:
                showPhotoPreview();
                break;
            case 2:
                showInstagramFragment();
                break;
            // Any other saved value shows no fragment.
            default:
                break;
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        state.restoreState(savedInstanceState);
        // getInt gives 0 for a missing key, so a bundle without it reopens the camera preview.
        currentFragment = savedInstanceState.getInt("CurrentFragment");
    }

    private void showOpenGlError() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.no_opengl20);
        builder.setPositiveButton(R.string.ok, new NoOpenGlDialogListener(this));
        builder.create().show();
    }

    private void installCrashHandler() {
        Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed only when the current default handler is not already a CrashHandler, so
        // recreating the activity does not replace it with a new one.
        if (!(defHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(getApplicationContext())
            );
        }
        // The SDK is initialized once per process; later onCreate calls skip this step.
        if (!com.facebook.FacebookSdk.isInitialized()) {
            com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        }
        if (!b.a.a.a.d.j()) {
        }
    }

    private void showDefaultFragment() {
        try {
            Log.d(tag, "show default fragment");
            logger.log("Show camera preview fragment");
            EventLogger.log("Show camera preview fragment");
            // Resets the session and prepares or clears storage before the camera fragment is
            // attached.
            prepareStorage();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // An existing fragment with the tag is reused and rewired, and it is added to the
            // container only when it is not yet attached.
            CameraPreviewFragment fragment = (CameraPreviewFragment) fm.findFragmentByTag("CameraPreview");
            if (fragment == null) {
                fragment = new CameraPreviewFragment();
            }
            fragment.setCaptureSession(state);
            fragment.setActivityTracker(activityTracker);
            fragment.setCameraController(cameraPreview);
            fragment.setCaptureWorker(captureWorker);
            if (!fragment.isAdded()) {
                ft.add(R.id.content_frame, fragment, "CameraPreview");
                // commitAllowingStateLoss lets the commit go through even after the state was
                // saved, but the change is then lost if the activity is recreated.
                ft.commitAllowingStateLoss();
            }
            currentFragment = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCameraPreview() {
        try {
            logger.log("Show camera preview fragment");
            EventLogger.log("Show camera preview fragment");
            // When currentPhoto is a valid index, the captured path is set from the current
            // photo's properties. For example, currentPhoto 2 with three paths uses the third
            // path's properties, while with two paths this step is skipped.
            if (state.currentPhoto < state.photoFilePaths.size()) {
                state.setCapturedPhotoPath(state.photoProperties.get(state.photoFilePaths.get(state.currentPhoto)).getFilePath());
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            CameraPreviewFragment fragment = (CameraPreviewFragment) fm.findFragmentByTag("CameraPreview");
            // A fragment already registered under the tag is reused without a transaction, so only
            // its setters run; replace happens only when none exists.
            if (fragment == null) {
                fragment = new CameraPreviewFragment();
                ft.replace(R.id.content_frame, fragment, "CameraPreview");
                ft.commitAllowingStateLoss();
            }
            fragment.setCaptureSession(state);
            fragment.setActivityTracker(activityTracker);
            fragment.setCameraController(cameraPreview);
            fragment.setCaptureWorker(captureWorker);
            currentFragment = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPhotoPreview() {
        try {
            logger.log("Show photo preview fragment");
            EventLogger.log("Show photo preview fragment");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PhotoPreviewFragment fragment = (PhotoPreviewFragment) fm.findFragmentByTag("PhotoPreview");
            if (fragment == null) {
                fragment = new PhotoPreviewFragment();
                ft.replace(R.id.content_frame, fragment, "PhotoPreview");
                ft.commitAllowingStateLoss();
            }
            // The preview gets the orientation stored in the session, not the value currently held
            // by the DeviceOrientation singleton.
            fragment.setDeviceOrientation(state.deviceOrientation);
            fragment.setSession(state);
            fragment.setActivityTracker(activityTracker);
            currentFragment = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInstagramFragment() {
        try {
            logger.log("Show instagram fragment");
            EventLogger.log("Show instagram fragment");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            InstagramAdjustFragment fragment = (InstagramAdjustFragment) fm.findFragmentByTag("InstagramAdjust");
            if (fragment == null) {
                fragment = new InstagramAdjustFragment();
                ft.replace(R.id.content_frame, fragment, "InstagramAdjust");
                ft.commitAllowingStateLoss();
            }
            fragment.setSession(state);
            currentFragment = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(tag, "Save instance");
        outState.putInt("CurrentFragment", currentFragment);
        outState.putInt("mDeviceOrientation", DeviceOrientation.getInstance().getOrientation());
        state.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!layoutFailed) {
            raiseScreenBrightness();
            try {
                // Class.forName initializes the AsyncTask class on the UI thread before the SDK
                // call; an exception from either call is swallowed.
                Class.forName("android.os.AsyncTask");
                com.facebook.appevents.AppEventsLogger.activateApp(getApplicationContext());
            } catch (Exception e) {
            }
            // Registered on every resume and unregistered in onStop; the null check in
            // registerAutoSaveReceiver keeps a second resume from adding a duplicate.
            registerAutoSaveReceiver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!layoutFailed) {
            try {
                // Catching Throwable keeps any failure in this SDK call from escaping onPause.
                com.facebook.appevents.AppEventsLogger.deactivateApp(getApplicationContext());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The camera preview is stopped and released but kept, so the same object is used after a restart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterAutoSaveReceiver();
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
            cameraPreview.release();
        }
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the enable call in onCreate for the shared orientation singleton.
        DeviceOrientation.getInstance().disable();
    }

    public void prepareStorage() {
        // Resets the session first. With auto-save on, it then prepares the auto-save directories;
        // with auto-save off, it deletes everything in the image and cache directories through
        // ImagesManager.clearCache.
        state.reset();
        if (PreferenceStore.isAutoSave(this)) {
            Directories.prepareAutoSave(this);
        } else {
            ImagesManager.getInstance().clearCache(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The visible fragment gets the key first, checked in the order camera, photo preview,
        // Instagram adjust; the first one that reports the key handled ends the call with true.
        FragmentManager fm = getSupportFragmentManager();
        CameraPreviewFragment fragment = (CameraPreviewFragment)fm.findFragmentByTag("CameraPreview");
        if (fragment != null && fragment.isVisible()) {
            if (fragment.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        PhotoPreviewFragment previewFragment = (PhotoPreviewFragment)fm.findFragmentByTag("PhotoPreview");
        if (previewFragment != null && previewFragment.isVisible()) {
            if (previewFragment.onKeyDownBack(keyCode, event)) {
                return true;
            }
        }
        InstagramAdjustFragment instagramAdjustFragment = (InstagramAdjustFragment)fm.findFragmentByTag("InstagramAdjust");
        if (instagramAdjustFragment != null && instagramAdjustFragment.isVisible()) {
            if (instagramAdjustFragment.handleBackKey(keyCode, event)) {
                return true;
            }
        }
        // A back press that no fragment consumed exits the app instead of using the default back
        // behaviour; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitApp() {
        if (state.fromOtherApp) {
            // Only a session started by another app's capture intent reports RESULT_CANCELED to
            // that caller.
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
        com.cc.promote.PromoteManager.getInstance().onExit(this);
        // Killing the process right after finish ends every thread, including any work still
        // queued on the capture worker or the IO scheduler.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void raiseScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Window brightness below 0.8, including the negative value that means "use the system
        // setting", is raised to 0.8. For example, 0.5 becomes 0.8, while 0.9 stays as it is.
        if (attributes.screenBrightness < 0.8) {
            attributes.screenBrightness = 0.8f;
            getWindow().setAttributes(attributes);
        }
    }

    public Fragment findFragmentByName(String name) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is forwarded to whichever of the photo preview or Instagram adjust
        // fragments is visible; other codes, or no visible fragment, go to the superclass.
        if (requestCode == 1) {
            FragmentManager fm = getSupportFragmentManager();
            PhotoPreviewFragment fragment = (PhotoPreviewFragment)fm.findFragmentByTag("PhotoPreview");
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            InstagramAdjustFragment instagramFragment = (InstagramAdjustFragment)fm.findFragmentByTag("InstagramAdjust");
            if (instagramFragment != null && instagramFragment.isVisible()) {
                instagramFragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void registerAutoSaveReceiver() {
        // A receiver is created and registered for the auto-save result action on the local
        // broadcast manager only when none is held.
        if (receiver == null) {
            receiver = new AutoSaveResultReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    receiver, new IntentFilter("com.dorderio.cameraselfie.photofilter.action.auto_save_result"));
        }
    }

    public void unregisterAutoSaveReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            // Clearing the field lets the next onResume register a new receiver.
            receiver = null;
        }
    }

}
