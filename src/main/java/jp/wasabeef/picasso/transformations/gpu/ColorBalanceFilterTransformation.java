/*
 * Picasso transformation that applies a GPU colour-balance filter. It takes shadow, midtone and
 * highlight shifts plus a luminosity-preservation flag, and all of them are pushed to the filter
 * once in the constructor.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;

public class ColorBalanceFilterTransformation extends GPUFilterTransformation {
  /**
   * Three-value arrays; all zeros with preserved luminosity is the default that the one-argument
   * constructor passes.
   */
  private float[] mShowdows = new float[] { 0.0f, 0.0f, 0.0f };
  private float[] mMidtones = new float[] { 0.0f, 0.0f, 0.0f };
  private float[] mHighlights = new float[] { 0.0f, 0.0f, 0.0f };
  private boolean mPreserveLuminosity = true;

  public ColorBalanceFilterTransformation(Context context) {
    this(context, new float[] { 0.0f, 0.0f, 0.0f }, new float[] { 0.0f, 0.0f, 0.0f },
        new float[] { 0.0f, 0.0f, 0.0f }, true);
  }

  public ColorBalanceFilterTransformation(Context context, float[] mShowdows, float[] mMidtones,
      float[] mHighlights, boolean mPreserveLuminosity) {
    super(context, new GPUImageColorBalanceFilter());
    // Stores the caller's arrays by reference, so changing them after construction changes what
    // key returns.
    this.mShowdows = mShowdows;
    this.mMidtones = mMidtones;
    this.mHighlights = mHighlights;
    this.mPreserveLuminosity = mPreserveLuminosity;

    GPUImageColorBalanceFilter filter = (GPUImageColorBalanceFilter) getFilter();
    filter.setShowdows(mShowdows);
    filter.setMidtones(mMidtones);
    filter.setHighlights(mHighlights);
    filter.setPreserveLuminosity(mPreserveLuminosity);
  }

  /**
   * Arrays.toString prints the contents, so transformations with equal settings share a key while
   * differing ones do not.
   */
  @Override public String key() {
    return "ColorBalanceFilterTransformation(mShowdows=" + Arrays.toString(mShowdows) + ",mMidtones="
        + Arrays.toString(mMidtones) + ",mHighlights=" + Arrays.toString(mHighlights)
        + ",mPreserveLuminosity=" + mPreserveLuminosity + ")";
  }
}
