/*
 * Drives the device camera for the filtered preview. openCamera opens the camera, the preview and
 * picture sizes are chosen and applied by beginPreview, and stopCamera or release closes it. The
 * picked camera's Parameters object is kept in cameraParameters and shared: beginPreview and
 * setFlashMode both write to it before sending it to the camera. The flash getters read it too.
 * getDisplayRotation combines the sensor's mounting angle with the screen's rotation. That value
 * orients both the preview and each taken picture.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.dorderio.cameraselfie.photofilter.camera.flash.FlashMode;
import com.dorderio.cameraselfie.photofilter.camera.frame.CameraFrameInfo;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.util.ImageSize;

import java.util.List;

/**
 * The device camera behind the preview: opens it by facing, picks preview and picture sizes,
 * turns the preview upright, hands the preview frames to the renderer and takes pictures.
 * openCamera and beginPreview run on a worker thread; the rest on the main thread.
 */
public class CameraPreview {
    /** How the preview view is fitted into the space it is given. */
    public enum LayoutMode {
        FitToParent
    }

    protected final Activity activity;
    protected final LayoutMode layoutMode;
    protected Handler mainHandler;
    protected int desiredWidth;
    protected int desiredHeight;
    /**
     * beginPreview applies each of these two sizes only when it is non-null. isCaptureAllowed also
     * requires pictureSize.
     */
    protected Camera.Size previewSize;
    protected Camera.Size pictureSize;
    protected Camera.Size portraitPreviewSize;
    protected Camera.Size portraitPictureSize;
    protected Camera.Size landscapePreviewSize;
    protected Camera.Size landscapePictureSize;
    protected Camera.Parameters cameraParameters;

    private final jp.co.cyberagent.android.gpuimage.GPUImageCameraRenderer renderer;
    /**
     * Volatile because openCamera runs on a worker thread while the main thread reads the field.
     * beginPreview, stopCamera and takePicture copy it into a local first, so the value they check
     * is the value they use.
     */
    private volatile Camera camera;
    /**
     * Stays -1 until a camera opens. While it is -1, getDisplayRotation reads camera 0's info.
     */
    private int cameraId = -1;
    private boolean frontFacing;
    /**
     * Set by release and cleared by a successful openCamera. stopCamera on its own leaves it
     * unchanged.
     */
    private boolean released;

    public CameraPreview(Activity activity, LayoutMode layoutMode, jp.co.cyberagent.android.gpuimage.GPUImageCameraRenderer renderer) {
        this.activity = activity;
        this.layoutMode = layoutMode;
        this.renderer = renderer;
    }

    public jp.co.cyberagent.android.gpuimage.GPUImageCameraRenderer getRenderer() {
        return renderer;
    }

    protected boolean isPortrait() {
        // Anything other than landscape counts as portrait, including square and undefined
        // orientations.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Opens the camera with that facing (Camera.CameraInfo's values); getCamera is null on failure. */
    public void openCamera(int facing) {
        // Releases any camera still held before opening another one.
        stopCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int chosen = -1;
        // Takes the first id with the wanted facing. The chosen == -1 test ends the loop at that
        // first match.
        for (int id = 0; id < Camera.getNumberOfCameras() && chosen == -1; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                chosen = id;
            }
        }
        // If no camera has the facing, camera 0 is used. For example, asking for the front camera
        // on a phone with only a back camera opens the back one, and frontFacing records that it
        // is the back.
        if (chosen == -1 && Camera.getNumberOfCameras() > 0) {
            chosen = 0;
        }
        if (chosen == -1) {
            return;
        }
        try {
            // Read again because after the fallback, info still holds the last camera the loop
            // looked at.
            Camera.getCameraInfo(chosen, info);
            camera = Camera.open(chosen);
            cameraId = chosen;
            frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraParameters = camera.getParameters();
            released = false;
        } catch (RuntimeException e) {
            Log.e("CameraPreview", "cannot open camera " + chosen, e);
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** The supported size whose shape is nearest the view's and which is no larger than needed. */
    protected Camera.Size determinePreviewSize(boolean portrait, int width, int height) {
        // Returns null until a camera has opened.
        if (cameraParameters == null) {
            return null;
        }
        List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            // With no list of supported sizes, the camera's current preview size is used.
            return cameraParameters.getPreviewSize();
        }
        // Camera sizes are landscape; a portrait view is compared with its sides swapped.
        float wanted = portrait ? (float) height / width : (float) width / height;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Example: a portrait view of 1080x1920 gives wanted = 1920/1080 ≈ 1.78 and longSide =
            // 1920. Among 1920x1080, 1280x720 and 640x480, the two 16:9 sizes tie on shape, both
            // fit, and the wider 1920x1080 wins.
            if (best == null || isBetter(size, best, wanted, Math.max(width, height))) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Shape comes first: a difference in aspect error above 0.01 decides. On a shape tie, a size
     * whose width fits within longSide beats one that doesn't. Among sizes that fit, the wider
     * wins; among sizes that don't, the narrower wins. Either way the pick is the width closest to
     * longSide. Width is compared because camera sizes are landscape. Example with longSide 1920:
     * 1280x720 beats 2560x1440, and 2560x1440 beats 3840x2160.
     */
    private static boolean isBetter(Camera.Size size, Camera.Size best, float wanted, int longSide) {
        float shape = Math.abs((float) size.width / size.height - wanted);
        float bestShape = Math.abs((float) best.width / best.height - wanted);
        if (Math.abs(shape - bestShape) > 0.01f) {
            return shape < bestShape;
        }
        boolean fits = size.width <= longSide;
        boolean bestFits = best.width <= longSide;
        return fits != bestFits ? fits : fits ? size.width > best.width : size.width < best.width;
    }

    /** The largest picture size with the preview's shape, or null when none has it. */
    protected Camera.Size determinePictureSize(Camera.Size preview) {
        // preview must be non-null whenever cameraParameters has picture sizes. Example: a
        // 1280x720 preview (1.778) picks 4160x2340 over 4160x3120 (1.333). If no size matches
        // within 0.01, the result is null, which makes isCaptureAllowed return false.
        List<Camera.Size> sizes = cameraParameters == null ? null : cameraParameters.getSupportedPictureSizes();
        Camera.Size best = null;
        if (sizes != null) {
            float shape = (float) preview.width / preview.height;
            for (Camera.Size size : sizes) {
                if (Math.abs((float) size.width / size.height - shape) < 0.01f && (best == null || size.width > best.width)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /** Sizes the view to the preview's shape within width x height. */
    protected void adjustViewSize(Camera.Size size, boolean portrait, int width, int height, View view) {
        // The shape is width over height as seen on screen. A portrait view swaps the landscape
        // size, so 1920x1080 gives 1080/1920 = 0.5625.
        float shape = portrait ? (float) size.height / size.width : (float) size.width / size.height;
        // The view must already have LayoutParams, because they are changed in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: portrait space 1080x2000. 1080/2000 = 0.54, which is not above 0.5625, so the
        // width stays 1080 and the height becomes round(1080 / 0.5625) = 1920.
        if ((float) width / height > shape) {
            params.height = height;
            params.width = Math.round(height * shape);
        } else {
            params.width = width;
            params.height = Math.round(width / shape);
        }
        view.setLayoutParams(params);
    }

    /** Applies the chosen sizes and orientation, hands the frames to the renderer and starts the preview. */
    public void beginPreview() {
        // Does nothing while no camera is open.
        Camera current = camera;
        if (current == null) {
            return;
        }
        if (previewSize != null) {
            // Sizes are written into the shared parameters first, so one setParameters call
            // applies them together with any flash mode set earlier.
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            // The developer console shows the chosen size.
            ImageSize size = new ImageSize(previewSize.width, previewSize.height);
            // Stores the size under the facing of the camera that is actually open.
            if (frontFacing) {
                PreferenceStore.setFrontCameraPreviewSize(activity, size);
            } else {
                PreferenceStore.setBackCameraPreviewSize(activity, size);
            }
        }
        if (pictureSize != null) {
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // Parameters and display orientation are set before the renderer is attached. startPreview
        // comes last, so frames only start once size and orientation are in place.
        current.setParameters(cameraParameters);
        current.setDisplayOrientation(getDisplayOrientation());
        renderer.setUpCamera(current);
        current.startPreview();
    }

    public void startPreview() {
        // Unlike beginPreview, this throws when no camera is open, and it reapplies no parameters
        // or renderer.
        if (camera == null) {
            throw new IllegalStateException("No camera is open");
        }
        camera.startPreview();
    }

    /** Stops the preview frames. */
    public void stopPreview() {
        if (camera != null) {
            // Clears the preview callback before stopping, so no further frame is delivered to it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Stops and releases the camera. */
    public void stopCamera() {
        Camera current = camera;
        // The field is cleared before the release, so readers of the volatile field see no camera
        // rather than a released one. A second call finds null and does nothing.
        camera = null;
        if (current != null) {
            current.setPreviewCallback(null);
            current.stopPreview();
            current.release();
        }
    }

    public void release() {
        stopCamera();
        // released is set even when no camera was open.
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /** Releases the open camera so the other facing can be opened. */
    public void prepareSwitch() {
        // After this, openCamera with the other facing opens the new camera.
        stopCamera();
    }

    public boolean canSwitchCamera() {
        // Counts cameras only, so a device with two back cameras also returns true.
        return Camera.getNumberOfCameras() > 1;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public boolean hasFlash() {
        // Returns true only when flash on is listed. Returns false before any camera has opened,
        // since cameraParameters is still null.
        List<String> modes = cameraParameters == null ? null : cameraParameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    public boolean isFlashModeSupported() {
        List<String> modes = cameraParameters == null ? null : cameraParameters.getSupportedFlashModes();
        // Checks for the off mode in the supported list.
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF);
    }

    public FlashMode getFlashMode() {
        String mode = cameraParameters == null ? null : cameraParameters.getFlashMode();
        // Any other mode, and a null mode, are read as OFF.
        return Camera.Parameters.FLASH_MODE_ON.equals(mode) ? FlashMode.ON
                : Camera.Parameters.FLASH_MODE_AUTO.equals(mode) ? FlashMode.AUTO : FlashMode.OFF;
    }

    /** False when no camera is open or it refuses the mode. */
    public boolean setFlashMode(FlashMode mode) {
        if (camera == null) {
            return false;
        }
        // Camera.setParameters throws a RuntimeException when the camera rejects a value. That
        // case is returned as false.
        try {
            cameraParameters.setFlashMode(mode == FlashMode.ON ? Camera.Parameters.FLASH_MODE_ON
                    : mode == FlashMode.AUTO ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A full-resolution picture can be taken: the camera is open and supports a picture size. */
    public boolean isCaptureAllowed() {
        return camera != null && pictureSize != null;
    }

    /** Takes a picture, hands it over and restarts the preview. */
    public void takePicture(final PhotoCallback callback) {
        // A camera must be open (see isCaptureAllowed). With none, current is null and the next
        // call throws a NullPointerException.
        final Camera current = camera;
        // The shutter and raw callbacks are null, so only the JPEG callback fires.
        current.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                // The front camera is passed as 1 and the back as 0, together with the rotation in
                // effect when the picture arrives.
                callback.onPictureTaken(data, new CameraFrameInfo(frontFacing ? 1 : 0, getDisplayRotation()));
                // The preview stops after a picture is taken, so it is restarted here. This only
                // happens if the same camera is still open, so a camera opened or released in the
                // meantime is left alone.
                if (camera == current) {
                    renderer.setUpCamera(current);
                    current.startPreview();
                }
            }
        });
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /** The clockwise turn that shows the camera's image upright on the screen. */
    public int getDisplayRotation() {
        // Example: a back sensor mounted at 90 with the screen at 90 gives (90 - 90 + 360) % 360 =
        // 0. A front sensor at 270 with the screen at 90 gives (270 + 90) % 360 = 0. The +360
        // keeps the back result from going negative.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Math.max(cameraId, 0), info);
        int degrees = screenDegrees();
        return frontFacing ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
    }

    private int getDisplayOrientation() {
        // Example: a front rotation of 270 gives (360 - 270) % 360 = 90, and a rotation of 0 stays
        // 0 because of the % 360.
        int rotation = getDisplayRotation();
        // The front preview is mirrored by the system, so its turn is taken the other way.
        return frontFacing ? (360 - rotation) % 360 : rotation;
    }

    private int screenDegrees() {
        // Surface.ROTATION_0 and any value not listed give 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The last NV21 preview frame the renderer received. */
    public byte[] getPreviewFrame() {
        return renderer.getLastFrame();
    }
}
