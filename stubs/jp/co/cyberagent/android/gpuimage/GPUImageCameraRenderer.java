// Stand-in for the camera renderer of the app's GPUImage fork (not served; there is no EGL here).
// It keeps its filter, GPU-workaround list and view, takes the camera's preview frames, keeps the
// last one, and reports each frame as drawn to its listener. It draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageCameraRenderer implements Camera.PreviewCallback {
    private GPUImageFilter filter;
    private List<String> extensions;
    private GLSurfaceView surfaceView;
    private FrameRenderListener renderListener;
    private byte[] lastFrame;

    public GPUImageCameraRenderer(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        this.surfaceView = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** GPU renderer names that need the external-texture workaround. */
    public void setExtensions(List<String> extensions) {
        this.extensions = extensions;
    }

    public void setRenderListener(FrameRenderListener listener) {
        this.renderListener = listener;
    }

    /** Starts taking the camera's preview frames. */
    public void setUpCamera(Camera camera) {
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        lastFrame = data;
        if (renderListener != null) {
            renderListener.onFrameRendered();
        }
    }

    /** The last NV21 preview frame, or null before the first. */
    public byte[] getLastFrame() {
        return lastFrame;
    }
}
