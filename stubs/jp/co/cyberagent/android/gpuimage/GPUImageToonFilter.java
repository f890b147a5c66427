// Stands in for GPUImage's GPUImageToonFilter: black outlines over colours cut to a few levels.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageToonFilter extends GPUImageFilter {
    private float threshold = 0.2f, levels = 10f;

    public void setThreshold(float threshold) { this.threshold = threshold; }
    public void setQuantizationLevels(float levels) { this.levels = levels; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src);
        float[] e = edges(p, w, h, 1f);
        float q = Math.max(1f, levels);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // Every pixel comes out opaque, while GPUImage's toon shader keeps the source alpha.
            p[i] = e[i] > threshold ? 0xff000000
                    : rgb(Math.round(ch(c, 16) * q) / q, Math.round(ch(c, 8) * q) / q, Math.round(ch(c, 0) * q) / q);
        }
        return bitmap(p, w, h);
    }
}
