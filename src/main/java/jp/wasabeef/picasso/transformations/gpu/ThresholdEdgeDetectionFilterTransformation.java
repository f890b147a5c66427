/*
 * Wraps the threshold edge filter. Line size and threshold are stored and handed to the filter in
 * the constructor, and both appear in the key, so transformations that differ in either one get
 * separate keys.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageThresholdEdgeDetectionFilter;

/**
 * Edges at or above the threshold in white, the rest black.
 */
public class ThresholdEdgeDetectionFilterTransformation extends GPUFilterTransformation {
  private float mLineSize;
  private float mThreshold;

  public ThresholdEdgeDetectionFilterTransformation(Context context, float lineSize,
      float threshold) {
    super(context, new GPUImageThresholdEdgeDetectionFilter());
    mLineSize = lineSize;
    mThreshold = threshold;
    GPUImageThresholdEdgeDetectionFilter filter =
        (GPUImageThresholdEdgeDetectionFilter) getFilter();
    filter.setLineSize(mLineSize);
    filter.setThreshold(mThreshold);
  }

  /**
   * A line size of 1 and a threshold of 0.9 make the key end in (lineSize=1.0,threshold=0.9).
   */
  @Override public String key() {
    return "ThresholdEdgeDetectionFilterTransformation(lineSize=" + mLineSize
        + ",threshold=" + mThreshold + ")";
  }
}
