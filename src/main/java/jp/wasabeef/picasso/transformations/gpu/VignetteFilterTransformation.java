/*
 * Wraps the vignette filter. The center, colour array, start and end are stored, sent to the
 * filter in the constructor, and listed in the key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Vignette: blends to the colour between start and end distance from the center.
 */
public class VignetteFilterTransformation extends GPUFilterTransformation {
  private PointF mCenter;
  /**
   * The array is held by reference and not copied here, so key() prints its contents as they are
   * when key() is called.
   */
  private float[] mVignetteColor;
  private float mVignetteStart;
  private float mVignetteEnd;

  public VignetteFilterTransformation(Context context, PointF center, float[] vignetteColor,
      float vignetteStart, float vignetteEnd) {
    super(context, new GPUImageVignetteFilter());
    mCenter = center;
    mVignetteColor = vignetteColor;
    mVignetteStart = vignetteStart;
    mVignetteEnd = vignetteEnd;
    GPUImageVignetteFilter filter = (GPUImageVignetteFilter) getFilter();
    filter.setVignetteCenter(mCenter);
    filter.setVignetteColor(mVignetteColor);
    filter.setVignetteStart(mVignetteStart);
    filter.setVignetteEnd(mVignetteEnd);
  }

  @Override public String key() {
    // Arrays.toString prints the elements rather than the array's identity, so equal colours give
    // equal keys. For example, {0,0,0} with start 0.3 and end 0.75 yields color=[0.0, 0.0,
    // 0.0],start=0.3,end=0.75.
    return "VignetteFilterTransformation(center=" + mCenter + ",color="
        + java.util.Arrays.toString(mVignetteColor)
        + ",start=" + mVignetteStart + ",end=" + mVignetteEnd + ")";
  }
}
