// Stands in for GPUImage's GPUImageBrightnessFilter: adds the brightness (-1..1) to each channel.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) { this.brightness = brightness; }

    @Override public Bitmap apply(Bitmap src) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // Alpha is forced opaque here, while GPUImage's shader keeps the source alpha.
            p[i] = rgb(ch(c, 16) + brightness, ch(c, 8) + brightness, ch(c, 0) + brightness);
        }
        return bitmap(p, src.getWidth(), src.getHeight());
    }
}
