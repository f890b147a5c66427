package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Base of the filter transformations: applies its GPUImage filter to the source bitmap.
 */
public class GPUFilterTransformation {
  private final GPUImageFilter mFilter;

  public GPUFilterTransformation(Context context, GPUImageFilter filter) {
    mFilter = filter;
  }

  /**
   * Returns the filtered copy; the source stays usable, since the wrappers' callers keep it.
   */
  public Bitmap transform(Bitmap source) {
    return mFilter.apply(source);
  }

  public String key() {
    return getClass().getSimpleName();
  }

  public GPUImageFilter getFilter() {
    return mFilter;
  }
}
