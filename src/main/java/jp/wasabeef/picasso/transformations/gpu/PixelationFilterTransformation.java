/*
 * Builds a Picasso GPU transformation that pixelates the image. The block size is set on the
 * filter once in the constructor and is also part of the cache key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Pixelation in blocks of the given size in px.
 */
public class PixelationFilterTransformation extends GPUFilterTransformation {
  private float mPixel;

  public PixelationFilterTransformation(Context context, float pixel) {
    super(context, new GPUImagePixelationFilter());
    mPixel = pixel;
    GPUImagePixelationFilter filter = (GPUImagePixelationFilter) getFilter();
    filter.setPixel(mPixel);
  }

  /**
   * A size of 10 gives the key PixelationFilterTransformation(pixel=10.0).
   */
  @Override public String key() {
    return "PixelationFilterTransformation(pixel=" + mPixel + ")";
  }
}
