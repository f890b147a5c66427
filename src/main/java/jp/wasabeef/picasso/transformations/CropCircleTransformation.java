/*
 * Turns a bitmap into a circle cut from its centred square, drawing the circle with a shader of
 * the source; the new bitmap starts transparent.
 */
package jp.wasabeef.picasso.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops the centre square of the picture to a circle; outside the circle is transparent.
 */
public class CropCircleTransformation {

  public Bitmap transform(Bitmap source) {
    // The square's side is the shorter edge: 400x300 gives 300.
    int size = Math.min(source.getWidth(), source.getHeight());
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Matrix matrix = new Matrix();
    // Shifts the source so its centre lines up with the square. For 400x300 the shift is -50
    // horizontally and 0 vertically.
    matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
    shader.setLocalMatrix(matrix);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(shader);
    new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
    // The source is recycled, so callers must not use it afterwards.
    source.recycle();
    return bitmap;
  }

  public String key() {
    return "CropCircleTransformation()";
  }
}
