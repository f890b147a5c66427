/*
 * Picasso transformation that applies a GPU box blur, with a default blur size of 1.0.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;

public class BoxBlurFilterTransformation extends GPUFilterTransformation {
  private float mBlurSize = 1.0f;

  public BoxBlurFilterTransformation(Context context) {
    this(context, 1.0f);
  }

  /**
   * The filter gets the size once here; mBlurSize is kept only for key.
   */
  public BoxBlurFilterTransformation(Context context, float blurSize) {
    super(context, new GPUImageBoxBlurFilter());
    mBlurSize = blurSize;
    GPUImageBoxBlurFilter filter = (GPUImageBoxBlurFilter) getFilter();
    filter.setBlurSize(mBlurSize);
  }

  /**
   * Includes the blur size so that results with different sizes get different keys.
   */
  @Override public String key() {
    return "BoxBlurFilterTransformation(mBlurSize = " + mBlurSize + ")";
  }
}
