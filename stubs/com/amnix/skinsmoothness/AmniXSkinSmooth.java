// Stand-in for the AmniX skin-smoothing SDK: whitening and edge-preserving smoothing of a stored picture on the CPU.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static final AmniXSkinSmooth instance = new AmniXSkinSmooth();
    private int[] px;
    private int w, h;

    public static AmniXSkinSmooth getInstance() { return instance; }
    public void initSdk() {}
    public void unInitSdk() {}

    public synchronized void storeBitmap(Bitmap b, boolean recycle) {
        w = b.getWidth(); h = b.getHeight(); px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
    }

    /** Raises brightness: level 0 keeps the picture, 5 lifts each channel halfway to white. */
    public synchronized void startSkinWhiteness(float level) {
        float f = Math.max(0, level) / (Math.max(0, level) + 5f);
        for (int i = 0; i < px.length; i++)
            for (int s = 0; s <= 16; s += 8) { int v = (px[i] >> s) & 255; px[i] += (int) ((255 - v) * f) << s; }
    }

    /** Blends a 7x7 box blur into the picture, by level / 500 (0..1); where the blur differs much (edges) less is blended. */
    public synchronized void startSkinSmoothness(float level) {
        float k = Math.min(1f, Math.max(0, level) / 500f);
        if (k == 0) return;
        int[] bl = blur(blur(px, h, w, 1, w), w, h, w, 1);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], d = bl[i], diff = 0;
            for (int s = 0; s <= 16; s += 8) diff += Math.abs(((c >> s) & 255) - ((d >> s) & 255));
            float a = k * Math.max(0f, 1f - diff / 240f);
            for (int s = 0; s <= 16; s += 8) { int v = (c >> s) & 255; px[i] += Math.round((((d >> s) & 255) - v) * a) << s; }
        }
    }

    // Running-sum box blur (radius 3) of n lines of len pixels; step between pixels, stride between lines; edges clamped.
    private static int[] blur(int[] src, int n, int len, int step, int stride) {
        int[] out = src.clone(), sum = new int[3];
        for (int l = 0; l < n; l++) {
            int b = l * stride;
            java.util.Arrays.fill(sum, 0);
            for (int i = -3; i <= 3; i++) add(sum, src[b + Math.max(0, Math.min(len - 1, i)) * step], 1);
            for (int i = 0; i < len; i++) {
                out[b + i * step] = (out[b + i * step] & 0xFF000000) | (sum[2] / 7) << 16 | (sum[1] / 7) << 8 | sum[0] / 7;
                add(sum, src[b + Math.min(len - 1, i + 4) * step], 1);
                add(sum, src[b + Math.max(0, i - 3) * step], -1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int c, int sign) { for (int k = 0; k < 3; k++) sum[k] += sign * ((c >> 8 * k) & 255); }

    public synchronized Bitmap getBitmapAndFree() {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        px = null;
        return b;
    }
}
