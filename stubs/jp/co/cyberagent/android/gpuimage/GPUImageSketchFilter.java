// Stands in for GPUImage's GPUImageSketchFilter: dark pencil lines on white where the picture has edges.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageSketchFilter extends GPUImageFilter {
    @Override public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float[] e = edges(pixels(src), w, h, 1f);
        int[] o = new int[e.length];
        for (int i = 0; i < o.length; i++) o[i] = rgb(1 - e[i], 1 - e[i], 1 - e[i]);
        return bitmap(o, w, h);
    }
}
