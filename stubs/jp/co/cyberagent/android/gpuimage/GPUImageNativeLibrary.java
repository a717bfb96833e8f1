// Stand-in for GPUImage's native YUV decoder (its JNI library can't load here): the same
// conversion in plain Java.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public class GPUImageNativeLibrary {
    /**
     * Where red goes in each pixel's four bytes: 0 where the platform's ARGB_8888 bitmaps read raw
     * bytes as R,G,B,A (a device), 2 where they read B,G,R,A. Found out once, from a probe pixel.
     */
    private static final int RED = redOffset();

    private static int redOffset() {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.copyPixelsFromBuffer(ByteBuffer.wrap(new byte[] {(byte) 0xff, 0, 0, (byte) 0xff}));
        int red = Color.red(probe.getPixel(0, 0));
        probe.recycle();
        return red == 0xff ? 0 : 2;
    }

    /**
     * Converts an NV21 frame (a full-size Y plane, then interleaved V and U at half resolution) to
     * RGBA bytes, 4 per pixel, in the byte order the platform's bitmaps read, with full-range
     * BT.601 coefficients.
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
                out[o + RED] = clamp(y + 1.402f * v);
                out[o + 1] = clamp(y - 0.344f * u - 0.714f * v);
                out[o + 2 - RED] = clamp(y + 1.772f * u);
                out[o + 3] = (byte) 0xff;
            }
        }
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
