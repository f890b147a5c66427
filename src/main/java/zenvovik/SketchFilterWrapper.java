package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation;

/**
 * Wraps SketchFilterTransformation for use with B4A.
 *
 * Transformation which turns the image into a pencil sketch.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("SketchFilterTransformation")
public class SketchFilterWrapper {

    private Bitmap bm = null;

    private SketchFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this SketchFilterWrapper instance.
     * @param _ba Current activity reference.
     */
    public void Initialize(BA _ba) {
        ba = _ba;
    }

    /**
     * Set a Bitmap to use as image for this filter.
     * @param _block Bitmap
     */
    public void setImageBitmap(Bitmap _block) {
        bm = _block;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applySketchFilterTransformation() {
        // A new transformation is built on every call.
        transformation = new SketchFilterTransformation(ba.context);
        return transformation.transform(bm);
    }
}
