// Stands in for GPUImage's GPUImagePixelationFilter: square blocks of pixel px, each the colour of its centre.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1f;

    public void setPixel(float pixel) { this.pixel = pixel; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight(), s = Math.max(1, Math.round(pixel));
        int[] p = pixels(src), o = new int[p.length];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++)
            o[y * w + x] = p[Math.min(h - 1, y / s * s + s / 2) * w + Math.min(w - 1, x / s * s + s / 2)];
        return bitmap(o, w, h);
    }
}
