// Stand-in for GPUImage's native YUV decoder (its JNI library can't load here): the same
// conversion in plain Java.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageNativeLibrary {
    /**
     * Converts an NV21 frame (a full-size Y plane, then interleaved V and U at half resolution) to
     * RGBA bytes, 4 per pixel, with full-range BT.601 coefficients.
     */
    public static void YUVtoRGBA(byte[] yuv, int width, int height, byte[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = yuv[j * width + i] & 0xff;
                int uv = uvRow + (i & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int o = (j * width + i) * 4;
                out[o] = clamp(y + 1.402f * v);
                out[o + 1] = clamp(y - 0.344f * u - 0.714f * v);
                out[o + 2] = clamp(y + 1.772f * u);
                out[o + 3] = (byte) 0xff;
            }
        }
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
