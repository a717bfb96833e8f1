package com.dorderio.cameraselfie.photofilter.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.View;

/**
 * Camera preview whose view is resized to match the preview size it picks.
 */
public class ResizableCameraPreview extends CameraPreview {

    /**
     * Static, so the verbose size logging applies to every instance.
     */
    private static boolean debugEnabled = true;

    /**
     * Constructor
     *
     * @param activity      The hosting activity
     * @param layoutMode    How the preview is fitted into its view
     * @param mainThread    The handler kept by the preview
     * @param renderer      Passed on to the base preview
     */
    public ResizableCameraPreview(Activity activity, CameraPreview.LayoutMode layoutMode, Handler mainThread,
            jp.co.cyberagent.android.gpuimage.GPUImageCameraRenderer renderer) {
        super(activity, layoutMode, renderer);
        mainHandler = mainThread;
    }

    /**
     * Picks the preview and picture sizes for the desired size and resizes the view
     * to match the chosen preview size.
     *
     * @param view - The view to be re-sized.
     * @param width - The desired width to use in picking the sizes
     * @param height - The desired height to use in picking the sizes
     * @return The chosen preview {@link Camera.Size}.
     */
    public Camera.Size resolveSize(View view, int width, int height) {
        if (debugEnabled) Log.v("ResizableCameraPreview", "Desired Preview Size - w: " + width + ", h: " + height);

        // Update desired width and height
        desiredWidth = width;
        desiredHeight = height;

        // Reset sizes so we can check for newly selected values
        previewSize = null;
        pictureSize = null;

        // Stored per-orientation sizes take priority over sizes computed for the desired
        // dimensions.
        if (isPortrait()) {
            if (portraitPreviewSize != null)
                previewSize = portraitPreviewSize;
            if (portraitPictureSize != null)
                pictureSize = portraitPictureSize;
        }
        else {
            if (landscapePreviewSize != null)
                previewSize = landscapePreviewSize;
            if (landscapePictureSize != null)
                pictureSize = landscapePictureSize;
        }

        /* Pick a preview size for the desired size */
        if (previewSize == null) {
            previewSize = determinePreviewSize(isPortrait(), width, height);
        }

        // Any preview size found (stored or computed) has its picture size chosen to match.
        if (previewSize != null) {
            // Pick a picture size based on the preview size
            if (pictureSize == null) {
                pictureSize = determinePictureSize(previewSize);
            }

            // If no picture size was found, just use the current picture size
            if (pictureSize == null) {
                // Falls back to the camera's current picture size when none suits the preview.
                pictureSize = cameraParameters.getPictureSize();
            }

            if (null != pictureSize && debugEnabled) Log.v("ResizableCameraPreview", "Picture Size - w: " + pictureSize.width +
                    ", h: " + pictureSize.height);
        }
        else {
            // No preview size was found, so use the current parameter values
            previewSize = cameraParameters.getPreviewSize();
            // With no preview size, both sizes come from the current parameters, replacing any
            // stored picture size.
            pictureSize = cameraParameters.getPictureSize();
        }

        // If the preview size is still null, the view keeps its size and null is returned.
        if( previewSize != null ) {
            /* Resize the view */
            adjustViewSize(previewSize, isPortrait(), width, height, view);
        }
        return previewSize;
    }
}
