// Stands in for GPUImage's GPUImageBulgeDistortionFilter: magnifies the picture inside radius around center.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
    private float radius = 0.25f, scale = 0.5f;
    private PointF center = new PointF(0.5f, 0.5f);

    /** Radius as a fraction of the picture width, center in 0..1 of width/height, scale 0..1 (strength). */
    public void setRadius(float radius) { this.radius = radius; }
    public void setScale(float scale) { this.scale = scale; }
    public void setCenter(PointF center) { this.center = center; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float a = (float) h / w;
        int[] p = pixels(src), o = new int[p.length];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            float dx = (x + .5f) / w - center.x, dy = ((y + .5f) / h - center.y) * a, d = (float) Math.hypot(dx, dy);
            float t = d < radius ? 1 - d / radius : 0, f = 1 - scale * t * t;
            o[y * w + x] = at(p, w, h, center.x + dx * f, center.y + dy * f / a);
        }
        return bitmap(o, w, h);
    }
}
