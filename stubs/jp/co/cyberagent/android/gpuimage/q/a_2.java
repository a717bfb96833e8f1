// Stand-in for the frame-drawn listener of the app's GPUImage fork (not served).
package jp.co.cyberagent.android.gpuimage.q;

public interface a_2 {
    /** Called after each camera frame is drawn. */
    void a();
}
