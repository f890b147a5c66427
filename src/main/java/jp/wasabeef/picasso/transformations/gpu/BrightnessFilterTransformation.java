/*
 * Brightness filter transformation that sets its value on the GPUImage filter handed to the base
 * class.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

/**
 * Brightness added to each channel, -1.0 to 1.0.
 */
public class BrightnessFilterTransformation extends GPUFilterTransformation {
  private float mBrightness;

  public BrightnessFilterTransformation(Context context, float brightness) {
    super(context, new GPUImageBrightnessFilter());
    mBrightness = brightness;
    // The cast holds because getFilter returns the filter just passed to super.
    GPUImageBrightnessFilter filter = (GPUImageBrightnessFilter) getFilter();
    filter.setBrightness(mBrightness);
  }

  @Override public String key() {
    // The key carries the value, so brightness 0.5 gives (brightness=0.5).
    return "BrightnessFilterTransformation(brightness=" + mBrightness + ")";
  }
}
