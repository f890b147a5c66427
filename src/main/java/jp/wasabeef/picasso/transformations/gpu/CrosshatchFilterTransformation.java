/*
 * Crosshatch filter transformation whose spacing and line width are set once, when it is
 * constructed.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;

/**
 * Crosshatch shading; spacing and line width as fractions of the picture width.
 */
public class CrosshatchFilterTransformation extends GPUFilterTransformation {
  private float mCrossHatchSpacing;
  private float mLineWidth;

  public CrosshatchFilterTransformation(Context context, float crossHatchSpacing, float lineWidth) {
    super(context, new GPUImageCrosshatchFilter());
    mCrossHatchSpacing = crossHatchSpacing;
    mLineWidth = lineWidth;
    // Both setters act on the filter stored by the base class, which transform later applies.
    GPUImageCrosshatchFilter filter = (GPUImageCrosshatchFilter) getFilter();
    filter.setCrossHatchSpacing(mCrossHatchSpacing);
    filter.setLineWidth(mLineWidth);
  }

  @Override public String key() {
    // The key lists both values. For example, spacing 0.03 and width 0.003 give
    // (crossHatchSpacing=0.03,lineWidth=0.003).
    return "CrosshatchFilterTransformation(crossHatchSpacing=" + mCrossHatchSpacing
        + ",lineWidth=" + mLineWidth + ")";
  }
}
