/*
 * Wraps the sketch filter as a transformation with no parameters, so every instance returns the
 * same constant key.
 */
package jp.wasabeef.picasso.transformations.gpu;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

/**
 * Pencil sketch of the picture's edges.
 */
public class SketchFilterTransformation extends GPUFilterTransformation {

  public SketchFilterTransformation(Context context) {
    super(context, new GPUImageSketchFilter());
  }

  @Override public String key() {
    return "SketchFilterTransformation()";
  }
}
