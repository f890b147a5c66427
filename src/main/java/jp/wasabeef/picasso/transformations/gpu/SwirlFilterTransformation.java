/*
 * Wraps the swirl filter. Radius, angle and center are kept in fields, pushed to the filter once
 * in the constructor, and joined into the key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

/**
 * Swirl around a center (0..1 of width/height); the radius is a fraction of the width.
 */
public class SwirlFilterTransformation extends GPUFilterTransformation {
  private float mRadius;
  private float mAngle;
  private PointF mCenter;

  /**
   * The arguments come in the order radius, angle, center, unlike the sphere transformation, which
   * takes the center first.
   */
  public SwirlFilterTransformation(Context context, float radius, float angle, PointF center) {
    super(context, new GPUImageSwirlFilter());
    mRadius = radius;
    mAngle = angle;
    mCenter = center;
    GPUImageSwirlFilter filter = (GPUImageSwirlFilter) getFilter();
    filter.setRadius(mRadius);
    filter.setAngle(mAngle);
    filter.setCenter(mCenter);
  }

  /**
   * A radius of 0.5 and an angle of 1.0 give key text radius=0.5,angle=1.0, followed by the
   * center.
   */
  @Override public String key() {
    return "SwirlFilterTransformation(radius=" + mRadius + ",angle=" + mAngle
        + ",center=" + mCenter + ")";
  }
}
