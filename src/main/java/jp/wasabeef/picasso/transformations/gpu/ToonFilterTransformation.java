/*
 * Wraps the toon filter, setting its edge threshold and its quantization level count at
 * construction and naming both in the key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

/**
 * Cartoon look: outlines where edges pass the threshold, colours cut to a few levels.
 */
public class ToonFilterTransformation extends GPUFilterTransformation {
  private float mThreshold;
  /**
   * This is a float passed unchanged to setQuantizationLevels, so a value of 10 prints as 10.0 in
   * the key.
   */
  private float mQuantizationLevels;

  public ToonFilterTransformation(Context context, float threshold, float quantizationLevels) {
    super(context, new GPUImageToonFilter());
    mThreshold = threshold;
    mQuantizationLevels = quantizationLevels;
    GPUImageToonFilter filter = (GPUImageToonFilter) getFilter();
    filter.setThreshold(mThreshold);
    filter.setQuantizationLevels(mQuantizationLevels);
  }

  /**
   * A threshold of 0.2 and 10 levels give the key
   * ToonFilterTransformation(threshold=0.2,quantizationLevels=10.0).
   */
  @Override public String key() {
    return "ToonFilterTransformation(threshold=" + mThreshold
        + ",quantizationLevels=" + mQuantizationLevels + ")";
  }
}
