// Stands in for GPUImage's GPUImageVignetteFilter: blends towards the colour from start to end distance off center.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF center = new PointF(0.5f, 0.5f);
    private float[] color = {0f, 0f, 0f};
    private float start = 0.3f, end = 0.75f;

    /** Center and distances in 0..1 of width/height; colour as r, g, b in 0..1. */
    public void setVignetteCenter(PointF center) { this.center = center; }
    public void setVignetteColor(float[] color) { this.color = color; }
    public void setVignetteStart(float start) { this.start = start; }
    public void setVignetteEnd(float end) { this.end = end; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            float d = (float) Math.hypot((x + .5f) / w - center.x, (y + .5f) / h - center.y);
            float t = Math.max(0, Math.min(1, (d - start) / (end - start)));
            t = t * t * (3 - 2 * t);
            int c = p[y * w + x];
            p[y * w + x] = rgb(ch(c, 16) + (color[0] - ch(c, 16)) * t, ch(c, 8) + (color[1] - ch(c, 8)) * t, ch(c, 0) + (color[2] - ch(c, 0)) * t);
        }
        return bitmap(p, w, h);
    }
}
