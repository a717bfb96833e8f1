// Stand-in for the filter-settings base of the app's GPUImage fork (not served), written from
// FilterFactory and its callers: the context, the dark-corner, exposure and blend-alpha settings,
// the two beauty values, and the tuning helpers the factory's filters take their strengths from.
package jp.co.cyberagent.android.gpuimage.a;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public abstract class a_2 {
    /** The context filters load their resources from. */
    protected final Context a;
    /** Dark corner on. */
    protected boolean b;
    /** Exposure. */
    protected float d_3;
    /** Blend alpha: the weight of the unfiltered image. */
    protected float e;
    private float beautyLevel;
    private float beautyValue;
    private boolean flipped;

    protected a_2(Context context) {
        this.a = context;
    }

    /** Builds the filter for a filter type and an image size. */
    public abstract GPUImageFilter a(byte filterType, int width, int height);

    public void a(boolean darkCorner) {
        this.b = darkCorner;
    }

    public void a(float exposure) {
        this.d_3 = exposure;
    }

    public void b(float alpha) {
        this.e = alpha;
    }

    /** Whether the picture is flipped; no filter reads it. */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void c(float level) {
        this.beautyLevel = level;
    }

    public void d(float value) {
        this.beautyValue = value;
    }

    public float c() {
        return beautyLevel;
    }

    public float d() {
        return beautyValue;
    }

    /** A strength in percent of the full effect, as a fraction; the sign only tells the table's direction. */
    protected float b(int percent) {
        return Math.abs(percent) / 100f;
    }

    /** An offset in tenths: -5 is -0.5. */
    protected float c(int tenths) {
        return tenths / 10f;
    }
}
