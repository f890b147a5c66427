/*
 * Wraps the sphere refraction filter. The constructor stores the center, radius and refractive
 * index and pushes all three to the filter, and key() rebuilds the cache key from the stored
 * fields.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;

/**
 * The picture seen through a ball at center (0..1 of width/height), radius a fraction of the width.
 */
public class SphereRefractionFilterTransformation extends GPUFilterTransformation {
  private PointF mCenter;
  private float mRadius;
  private float mRefractiveIndex;

  public SphereRefractionFilterTransformation(Context context, PointF center, float radius,
      float refractiveIndex) {
    super(context, new GPUImageSphereRefractionFilter());
    mCenter = center;
    mRadius = radius;
    mRefractiveIndex = refractiveIndex;
    // This cast relies on getFilter returning the GPUImageSphereRefractionFilter passed to super
    // just above.
    GPUImageSphereRefractionFilter filter = (GPUImageSphereRefractionFilter) getFilter();
    filter.setCenter(mCenter);
    filter.setRadius(mRadius);
    filter.setRefractiveIndex(mRefractiveIndex);
  }

  /**
   * The center is printed through PointF's toString, so both its x and y enter the key.
   */
  @Override public String key() {
    return "SphereRefractionFilterTransformation(center=" + mCenter + ",radius=" + mRadius
        + ",refractiveIndex=" + mRefractiveIndex + ")";
  }
}
