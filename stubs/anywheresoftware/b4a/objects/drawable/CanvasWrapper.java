// Stand-in for B4A's Canvas, Bitmap and Rect objects: real android.graphics drawing and decoding.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.streams.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CanvasWrapper {
    private Canvas canvas;

    public void Initialize2(Bitmap b) { canvas = new Canvas(b); }

    public void DrawBitmap(Bitmap b, Rect src, Rect dest) {
        canvas.drawBitmap(b, src, dest, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /** Text size is in dip, (x, y) the baseline anchor of the given alignment. */
    public void DrawText(BA ba, String text, float x, float y, Typeface tf, float size, int color, Paint.Align align) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(tf);
        p.setTextSize(size * BALayout.getDeviceScale());
        p.setColor(color);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        private static Bitmap decode(String dir, String file, BitmapFactory.Options o) throws IOException {
            try (InputStream in = File.OpenInput(dir, file)) { return BitmapFactory.decodeStream(in, null, o); }
        }
        private void set(Bitmap b, String file) throws IOException {
            if (b == null) throw new IOException("Error loading bitmap: " + file);
            setObject(b);
        }

        public void Initialize(String dir, String file) throws IOException { set(decode(dir, file, null), file); }

        /** Subsamples by powers of two while the picture stays at least w x h. */
        public void InitializeSample(String dir, String file, int w, int h) throws IOException {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            decode(dir, file, o);
            int s = 1;
            while (o.outWidth / (s * 2) >= w && o.outHeight / (s * 2) >= h) s *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = s;
            set(decode(dir, file, o), file);
        }

        /** Takes the bitmap itself, or a copy when it is mutable (so later drawing on it does not show here). */
        public void Initialize3(Bitmap b) { setObject(b.isMutable() ? b.copy(b.getConfig(), false) : b); }
        public void InitializeMutable(int w, int h) { setObject(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)); }
        public int getWidth() { return getObject().getWidth(); }
        public int getHeight() { return getObject().getHeight(); }
        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
            getObject().compress(format, quality, out);
            out.flush();
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) { setObject(new Rect(left, top, right, bottom)); }
    }
}
