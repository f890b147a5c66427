/*
 * Glass sphere filter transformation. Its center, radius and refractive index are applied to the
 * filter once, in the constructor.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;

/**
 * The picture seen through a ball at center (0..1 of width/height), radius a fraction of the width.
 */
public class GlassSphereFilterTransformation extends GPUFilterTransformation {
  private PointF mCenter;
  private float mRadius;
  private float mRefractiveIndex;

  public GlassSphereFilterTransformation(Context context, PointF center, float radius,
      float refractiveIndex) {
    super(context, new GPUImageGlassSphereFilter());
    mCenter = center;
    mRadius = radius;
    mRefractiveIndex = refractiveIndex;
    // The settings go to the filter the base class later applies in transform, in the order
    // center, radius, refractive index.
    GPUImageGlassSphereFilter filter = (GPUImageGlassSphereFilter) getFilter();
    filter.setCenter(mCenter);
    filter.setRadius(mRadius);
    filter.setRefractiveIndex(mRefractiveIndex);
  }

  @Override public String key() {
    // All three values appear in the key, so changing any of them gives a new key.
    return "GlassSphereFilterTransformation(center=" + mCenter + ",radius=" + mRadius
        + ",refractiveIndex=" + mRefractiveIndex + ")";
  }
}
