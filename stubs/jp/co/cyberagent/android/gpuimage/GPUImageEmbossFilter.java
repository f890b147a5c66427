// Stands in for GPUImage's GPUImageEmbossFilter: a 3x3 relief kernel scaled by the intensity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageEmbossFilter extends GPUImageFilter {
    private float intensity = 1f;

    public void setIntensity(float intensity) { this.intensity = intensity; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src), o = new int[p.length];
        float i = intensity;
        float[] k = {-2 * i, -i, 0, -i, 1, i, 0, i, 2 * i};
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            float r = 0, g = 0, b = 0;
            for (int j = 0; j < 9; j++) {
                int c = p[Math.max(0, Math.min(h - 1, y + j / 3 - 1)) * w + Math.max(0, Math.min(w - 1, x + j % 3 - 1))];
                r += k[j] * ch(c, 16); g += k[j] * ch(c, 8); b += k[j] * ch(c, 0);
            }
            // Every pixel comes out opaque, while GPUImage's convolution shader keeps the centre
            // pixel's alpha.
            o[y * w + x] = rgb(r, g, b);
        }
        return bitmap(o, w, h);
    }
}
