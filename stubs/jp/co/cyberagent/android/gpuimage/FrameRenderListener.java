// Stand-in for the frame-drawn listener of the app's GPUImage fork (not served).
package jp.co.cyberagent.android.gpuimage;

public interface FrameRenderListener {
    /** Called after each camera frame is drawn. */
    void onFrameRendered();
}
