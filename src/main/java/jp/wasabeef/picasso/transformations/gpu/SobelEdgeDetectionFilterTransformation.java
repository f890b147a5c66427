/*
 * Wraps the Sobel edge filter as a transformation whose line size is set on the filter at
 * construction and repeated in the key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetectionFilter;

/**
 * Sobel edges: light lines on black.
 */
public class SobelEdgeDetectionFilterTransformation extends GPUFilterTransformation {
  private float mLineSize;

  public SobelEdgeDetectionFilterTransformation(Context context, float lineSize) {
    super(context, new GPUImageSobelEdgeDetectionFilter());
    mLineSize = lineSize;
    GPUImageSobelEdgeDetectionFilter filter = (GPUImageSobelEdgeDetectionFilter) getFilter();
    filter.setLineSize(mLineSize);
  }

  /**
   * A line size of 1.5 gives the key SobelEdgeDetectionFilterTransformation(lineSize=1.5), so
   * transformations with different sizes get different keys.
   */
  @Override public String key() {
    return "SobelEdgeDetectionFilterTransformation(lineSize=" + mLineSize + ")";
  }
}
