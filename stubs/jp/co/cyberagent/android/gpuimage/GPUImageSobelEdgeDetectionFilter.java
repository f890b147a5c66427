// Stands in for GPUImage's GPUImageSobelEdgeDetectionFilter: grey edge strength, flat areas black.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageSobelEdgeDetectionFilter extends GPUImageFilter {
    protected float lineSize = 1f;

    /** Distance in px of the neighbours compared. */
    public void setLineSize(float lineSize) { this.lineSize = lineSize; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float[] e = edges(pixels(src), w, h, lineSize);
        int[] o = new int[e.length];
        for (int i = 0; i < o.length; i++) o[i] = rgb(e[i], e[i], e[i]);
        return bitmap(o, w, h);
    }
}
