// Stands in for GPUImage's GPUImageSwirlFilter: turns the picture inside radius, most at the center.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class GPUImageSwirlFilter extends GPUImageFilter {
    private float radius = 0.5f, angle = 1f;
    private PointF center = new PointF(0.5f, 0.5f);

    /** Radius as a fraction of the picture width, center in 0..1 of width/height; the center turns by angle*8 rad. */
    public void setRadius(float radius) { this.radius = radius; }
    public void setAngle(float angle) { this.angle = angle; }
    public void setCenter(PointF center) { this.center = center; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float a = (float) h / w;
        int[] p = pixels(src), o = new int[p.length];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            float dx = (x + .5f) / w - center.x, dy = ((y + .5f) / h - center.y) * a, d = (float) Math.hypot(dx, dy);
            float t = d < radius ? 1 - d / radius : 0, r = t * t * angle * 8;
            float c = (float) Math.cos(r), s = (float) Math.sin(r);
            o[y * w + x] = at(p, w, h, center.x + dx * c - dy * s, center.y + (dx * s + dy * c) / a);
        }
        return bitmap(o, w, h);
    }
}
