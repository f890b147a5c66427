// Stand-in for the ImageProcessing B4A library: copy, grey, invert, brightness, contrast, exposure, blur and rotate on the CPU.
package jimbrown.imageprocessing;

import android.graphics.*;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

public class ImageProcessing {
    private static BitmapWrapper wrap(Bitmap b) {
        BitmapWrapper w = new BitmapWrapper();
        w.setObject(b);
        return w;
    }

    public BitmapWrapper Copy(BitmapWrapper src) { return wrap(src.getObject().copy(Bitmap.Config.ARGB_8888, true)); }

    // Draws src through a colour matrix into a new picture.
    private static BitmapWrapper matrix(BitmapWrapper src, ColorMatrix cm) {
        Bitmap s = src.getObject(), out = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(s, 0, 0, p);
        return wrap(out);
    }

    // Each colour channel c becomes c * k + off (0..255 scale), alpha kept.
    private static BitmapWrapper linear(BitmapWrapper src, float k, float off) {
        return matrix(src, new ColorMatrix(new float[]{k, 0, 0, 0, off, 0, k, 0, 0, off, 0, 0, k, 0, off, 0, 0, 0, 1, 0}));
    }

    public BitmapWrapper GreyScale(BitmapWrapper src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        return matrix(src, cm);
    }

    public BitmapWrapper Invert(BitmapWrapper src) { return linear(src, -1, 255); }

    /** amount -1..1 adds -255..255 to each channel. */
    public BitmapWrapper Brightness(BitmapWrapper src, float amount) { return linear(src, 1, amount * 255); }

    /** amount -1..1 scales the distance from mid-grey by 4^amount (0.25..4). */
    public BitmapWrapper Contrast(BitmapWrapper src, float amount) {
        float k = (float) Math.pow(4, amount);
        return linear(src, k, 128 * (1 - k));
    }

    /** amount in stops: -1..1 multiplies the channels by 2^amount. */
    public BitmapWrapper Exposure(BitmapWrapper src, float amount) { return linear(src, (float) Math.pow(2, amount), 0); }

    /** amount 0..1: box blur of radius amount * 10 px, horizontal then vertical. */
    public BitmapWrapper Blur(BitmapWrapper src, float amount) {
        Bitmap s = src.getObject();
        int w = s.getWidth(), h = s.getHeight(), r = Math.round(amount * 10);
        int[] p = new int[w * h];
        s.getPixels(p, 0, w, 0, 0, w, h);
        if (r > 0) p = box(box(p, h, w, r, 1, w), w, h, r, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return wrap(out);
    }

    // Running-sum box blur of n lines of len pixels (step between pixels, stride between lines), edges clamped.
    private static int[] box(int[] src, int n, int len, int r, int step, int stride) {
        int[] out = new int[src.length];
        int q = 2 * r + 1;
        for (int l = 0; l < n; l++) {
            int b = l * stride;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) add(sum, src[b + Math.min(len - 1, Math.max(0, i)) * step], 1);
            for (int i = 0; i < len; i++) {
                out[b + i * step] = (sum[0] / q) << 24 | (sum[1] / q) << 16 | (sum[2] / q) << 8 | (sum[3] / q);
                add(sum, src[b + Math.min(len - 1, i + r + 1) * step], 1);
                add(sum, src[b + Math.max(0, i - r) * step], -1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int c, int sign) {
        for (int k = 0; k < 4; k++) sum[k] += sign * ((c >>> (24 - 8 * k)) & 255);
    }

    public BitmapWrapper Rotate(BitmapWrapper src, float degrees) {
        Bitmap s = src.getObject();
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return wrap(Bitmap.createBitmap(s, 0, 0, s.getWidth(), s.getHeight(), m, true));
    }
}
