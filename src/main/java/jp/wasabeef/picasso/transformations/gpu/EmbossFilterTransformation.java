/*
 * Emboss filter transformation with a fixed intensity chosen at construction.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;

/**
 * Emboss relief; a negative intensity reverses it.
 */
public class EmbossFilterTransformation extends GPUFilterTransformation {
  private float mIntensity;

  public EmbossFilterTransformation(Context context, float intensity) {
    super(context, new GPUImageEmbossFilter());
    mIntensity = intensity;
    // getFilter returns the filter passed to super, so this setting takes effect when transform
    // runs.
    GPUImageEmbossFilter filter = (GPUImageEmbossFilter) getFilter();
    filter.setIntensity(mIntensity);
  }

  @Override public String key() {
    return "EmbossFilterTransformation(intensity=" + mIntensity + ")";
  }
}
