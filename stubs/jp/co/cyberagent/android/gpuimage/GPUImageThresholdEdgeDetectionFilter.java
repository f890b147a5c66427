// Stands in for GPUImage's GPUImageThresholdEdgeDetectionFilter: white where the edge strength reaches the threshold, else black.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageThresholdEdgeDetectionFilter extends GPUImageSobelEdgeDetectionFilter {
    private float threshold = 0.8f;

    public void setThreshold(float threshold) { this.threshold = threshold; }

    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float[] e = edges(pixels(src), w, h, lineSize);
        int[] o = new int[e.length];
        for (int i = 0; i < o.length; i++) o[i] = e[i] >= threshold ? 0xffffffff : 0xff000000;
        return bitmap(o, w, h);
    }
}
