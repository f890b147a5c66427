/*
 * Configures a bulge distortion filter once, at construction, and keeps the values for its key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;

/**
 * Bulge around a center (0..1 of width/height); the radius is a fraction of the width.
 */
public class BulgeDistortionFilterTransformation extends GPUFilterTransformation {
  private float mRadius;
  private float mScale;
  private PointF mCenter;

  public BulgeDistortionFilterTransformation(Context context, float radius, float scale,
      PointF center) {
    super(context, new GPUImageBulgeDistortionFilter());
    mRadius = radius;
    mScale = scale;
    mCenter = center;
    // The values go to the filter right after super, because the base holds that same filter
    // instance and applies it in transform.
    GPUImageBulgeDistortionFilter filter = (GPUImageBulgeDistortionFilter) getFilter();
    filter.setRadius(mRadius);
    filter.setScale(mScale);
    filter.setCenter(mCenter);
  }

  @Override public String key() {
    // The center is printed through PointF.toString, so each parameter set gets its own key.
    return "BulgeDistortionFilterTransformation(radius=" + mRadius + ",scale=" + mScale
        + ",center=" + mCenter + ")";
  }
}
