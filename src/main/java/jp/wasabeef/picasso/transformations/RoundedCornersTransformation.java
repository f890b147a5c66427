/*
 * Draws the source into a transparent bitmap of the same size as a rounded rectangle inset by a
 * margin, filled through a bitmap shader.
 */
package jp.wasabeef.picasso.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the corners of the picture inside a transparent margin.
 */
public class RoundedCornersTransformation {

  /** Which corners are rounded. */
  public enum CornerType { ALL }

  private final int mRadius;
  private final int mMargin;
  private final CornerType mCornerType;

  /**
   * Radius and margin are in pixels, since the output bitmap matches the source size.
   */
  public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
    mRadius = radius;
    mMargin = margin;
    mCornerType = cornerType;
  }

  public Bitmap transform(Bitmap source) {
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    // The rectangle is inset by the margin on every side. For 200x100 with margin 10 it runs from
    // 10,10 to 190,90, with corners rounded by the radius on both axes. Pixels outside it stay
    // transparent.
    new Canvas(bitmap).drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin),
        mRadius, mRadius, paint);
    // The source is recycled after drawing, so callers must not reuse it.
    source.recycle();
    return bitmap;
  }

  public String key() {
    // The key includes every parameter, so different settings give different keys.
    return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", cornerType="
        + mCornerType.name() + ")";
  }
}
