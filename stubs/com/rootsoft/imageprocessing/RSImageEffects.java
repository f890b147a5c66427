// Stand-in for the RSImageEffects B4A library: sepia toning on the CPU.
package com.rootsoft.imageprocessing;

import android.graphics.Bitmap;

public class RSImageEffects {
    /** Grey level of each pixel plus a tint of (red, green, blue) scaled by depth, clamped. */
    public Bitmap SepiaToning(Bitmap src, int depth, double red, double green, double blue) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            double g = 0.3 * ((c >> 16) & 255) + 0.59 * ((c >> 8) & 255) + 0.11 * (c & 255);
            p[i] = (c & 0xFF000000) | ch(g + depth * red) << 16 | ch(g + depth * green) << 8 | ch(g + depth * blue);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }

    private static int ch(double v) { return (int) Math.max(0, Math.min(255, v)); }
}
