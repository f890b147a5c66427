// Stands in for GPUImage's GPUImageBoxBlurFilter: box average over blurSize px each way.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize = 1f;

    public void setBlurSize(float blurSize) { this.blurSize = blurSize; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight(), r = Math.max(1, Math.round(blurSize));
        return bitmap(pass(pass(pixels(src), w, h, r, 1, w), h, w, r, w, 1), w, h);
    }

    /** Averages along lines of n pixels: step between pixels of a line, next = step between lines. */
    private static int[] pass(int[] p, int n, int lines, int r, int step, int next) {
        int[] o = new int[p.length];
        for (int l = 0; l < lines; l++) for (int i = 0; i < n; i++) {
            float rs = 0, gs = 0, bs = 0;
            for (int k = -r; k <= r; k++) {
                int c = p[l * next + Math.max(0, Math.min(n - 1, i + k)) * step];
                rs += ch(c, 16); gs += ch(c, 8); bs += ch(c, 0);
            }
            o[l * next + i * step] = rgb(rs / (2 * r + 1), gs / (2 * r + 1), bs / (2 * r + 1));
        }
        return o;
    }
}
