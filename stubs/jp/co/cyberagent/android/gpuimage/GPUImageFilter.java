// Stands in for GPUImage's GPUImageFilter: base of the filters, which here work on the CPU (no OpenGL).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public abstract class GPUImageFilter {
    /** A new bitmap of src with the effect applied; src is left unchanged. */
    public abstract Bitmap apply(Bitmap src);

    protected static int[] pixels(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] p = new int[w * h];
        b.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    protected static Bitmap bitmap(int[] p, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(p, 0, w, 0, 0, w, h);
        return b;
    }

    protected static float ch(int c, int shift) { return (c >> shift & 255) / 255f; }

    protected static float lum(int c) { return 0.299f * ch(c, 16) + 0.587f * ch(c, 8) + 0.114f * ch(c, 0); }

    protected static int rgb(float r, float g, float b) { return 0xff000000 | b8(r) << 16 | b8(g) << 8 | b8(b); }

    private static int b8(float v) { return Math.round(Math.max(0f, Math.min(1f, v)) * 255f); }

    /** Pixel at normalised (u, v), clamped to the picture. */
    protected static int at(int[] p, int w, int h, float u, float v) {
        int x = Math.max(0, Math.min(w - 1, (int) (u * w))), y = Math.max(0, Math.min(h - 1, (int) (v * h)));
        return p[y * w + x];
    }

    /** Sobel gradient magnitude of the luminance, neighbours taken step px away (a full 0-1 step gives 4). */
    protected static float[] edges(int[] p, int w, int h, float lineSize) {
        int s = Math.max(1, Math.round(lineSize));
        float[] l = new float[p.length], e = new float[p.length];
        for (int i = 0; i < p.length; i++) l[i] = lum(p[i]);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int a = Math.max(0, x - s), b = Math.min(w - 1, x + s), t = Math.max(0, y - s) * w, d = Math.min(h - 1, y + s) * w, m = y * w;
            float gx = l[t + b] + 2 * l[m + b] + l[d + b] - l[t + a] - 2 * l[m + a] - l[d + a];
            float gy = l[d + a] + 2 * l[d + x] + l[d + b] - l[t + a] - 2 * l[t + x] - l[t + b];
            e[m + x] = (float) Math.hypot(gx, gy);
        }
        return e;
    }
}
