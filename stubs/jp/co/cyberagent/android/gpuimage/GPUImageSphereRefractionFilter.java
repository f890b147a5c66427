// Stands in for GPUImage's GPUImageSphereRefractionFilter: the picture seen upside down through a glass ball; black around it.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class GPUImageSphereRefractionFilter extends GPUImageFilter {
    private float radius = 0.25f, refractiveIndex = 0.71f;
    private PointF center = new PointF(0.5f, 0.5f);

    /** Radius as a fraction of the picture width, center in 0..1 of width/height. */
    public void setRadius(float radius) { this.radius = radius; }
    public void setRefractiveIndex(float refractiveIndex) { this.refractiveIndex = refractiveIndex; }
    public void setCenter(PointF center) { this.center = center; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float a = (float) h / w, n = refractiveIndex;
        int[] p = pixels(src), o = new int[p.length];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            float nx = ((x + .5f) / w - center.x) / radius, ny = ((y + .5f) / h - center.y) * a / radius;
            float q = nx * nx + ny * ny, nz = (float) Math.sqrt(Math.max(0, 1 - q)), k = 1 - n * n * q;
            int c = 0xff000000;
            if (q < 1 && k >= 0) {  // refracted ray through the ball's front, sampled over the whole picture
                float f = n * nz - (float) Math.sqrt(k);
                c = shade(at(p, w, h, .5f + f * nx * .5f, .5f + f * ny * .5f), nx, ny, nz);
            }
            o[y * w + x] = c;
        }
        return bitmap(o, w, h);
    }

    /** Colour seen at the ball's point with normal (nx, ny, nz). */
    protected int shade(int c, float nx, float ny, float nz) { return c; }
}
