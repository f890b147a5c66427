/*
 * Halftone filter transformation configured with one dot-size value at construction.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageHalftoneFilter;

/**
 * Halftone dots; the dot cell is a fraction of the picture width.
 */
public class HalftoneFilterTransformation extends GPUFilterTransformation {
  private float mFractionalWidthOfAPixel;

  public HalftoneFilterTransformation(Context context, float fractionalWidthOfAPixel) {
    super(context, new GPUImageHalftoneFilter());
    mFractionalWidthOfAPixel = fractionalWidthOfAPixel;
    GPUImageHalftoneFilter filter = (GPUImageHalftoneFilter) getFilter();
    // The value is pushed to the base class's filter once; after that the field serves only the
    // key.
    filter.setFractionalWidthOfAPixel(mFractionalWidthOfAPixel);
  }

  @Override public String key() {
    // The key embeds the value, so 0.01 gives (fractionalWidthOfAPixel=0.01).
    return "HalftoneFilterTransformation(fractionalWidthOfAPixel=" + mFractionalWidthOfAPixel + ")";
  }
}
