// Stands in for GPUImage's GPUImageColorBalanceFilter: shifts r,g,b by tone range (shadows/midtones/highlights).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageColorBalanceFilter extends GPUImageFilter {
    private float[] shadows = new float[3], midtones = new float[3], highlights = new float[3];
    private boolean preserveLuminosity = true;

    public void setShowdows(float[] v) { shadows = v; }
    public void setMidtones(float[] v) { midtones = v; }
    public void setHighlights(float[] v) { highlights = v; }
    public void setPreserveLuminosity(boolean v) { preserveLuminosity = v; }

    @Override public Bitmap apply(Bitmap src) {
        int[] p = pixels(src);
        float[] c = new float[3];
        for (int i = 0; i < p.length; i++) {
            float l = lum(p[i]), s = (1 - l) * (1 - l), hi = l * l, m = 1 - s - hi;
            for (int k = 0; k < 3; k++)
                c[k] = Math.max(0, Math.min(1, ch(p[i], 16 - 8 * k) + s * shadows[k] + m * midtones[k] + hi * highlights[k]));
            float d = preserveLuminosity ? l - (0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2]) : 0;
            // Every pixel comes out opaque, while GPUImage's shader keeps the source alpha.
            p[i] = rgb(c[0] + d, c[1] + d, c[2] + d);
        }
        return bitmap(p, src.getWidth(), src.getHeight());
    }
}
