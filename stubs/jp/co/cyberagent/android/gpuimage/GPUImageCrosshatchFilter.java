// Stands in for GPUImage's GPUImageCrosshatchFilter: black hatching on white, more line sets the darker the pixel.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageCrosshatchFilter extends GPUImageFilter {
    private float spacing = 0.03f, lineWidth = 0.003f;

    /** Both as fractions of the picture width. */
    public void setCrossHatchSpacing(float spacing) { this.spacing = spacing; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int s = Math.max(2, Math.round(spacing * w)), lw = Math.max(1, Math.round(lineWidth * w));
        int[] p = pixels(src);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            float l = lum(p[y * w + x]);
            int a = (x + y) % s, b = (x - y + h * s) % s, a2 = (a + s / 2) % s, b2 = (b + s / 2) % s;
            boolean ink = l < .9f && a < lw || l < .7f && b < lw || l < .5f && a2 < lw || l < .3f && b2 < lw;
            p[y * w + x] = ink ? 0xff000000 : 0xffffffff;
        }
        return bitmap(p, w, h);
    }
}
