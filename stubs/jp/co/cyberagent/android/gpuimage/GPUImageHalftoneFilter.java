// Stands in for GPUImage's GPUImageHalftoneFilter: black dots on white, one per cell, sized by the cell's darkness.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageHalftoneFilter extends GPUImageFilter {
    private float fraction = 0.01f;

    /** Cell size as a fraction of the picture width (at least 4 px: smaller dots can't be drawn). */
    public void setFractionalWidthOfAPixel(float fraction) { this.fraction = fraction; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight(), c = Math.max(4, Math.round(fraction * w));
        int[] p = pixels(src), o = new int[p.length];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int cx = x / c * c, cy = y / c * c;
            float r2 = (1 - lum(p[Math.min(h - 1, cy + c / 2) * w + Math.min(w - 1, cx + c / 2)])) * c * c / (float) Math.PI;
            float dx = x + .5f - cx - c / 2f, dy = y + .5f - cy - c / 2f;
            o[y * w + x] = dx * dx + dy * dy < r2 ? 0xff000000 : 0xffffffff;
        }
        return bitmap(o, w, h);
    }
}
