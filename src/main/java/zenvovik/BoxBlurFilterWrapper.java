package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.BoxBlurFilterTransformation;

/**
 * Wraps BoxBlurFilterTransformation for use with B4A.
 *
 * Transformation which applies blur effect.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("BoxBlurFilterTransformation")
public class BoxBlurFilterWrapper {

    private Bitmap bm = null;
    /**
     * Default blur size 1.0, used until setBlurSize is called.
     */
    private float mBlurSize = 1.0f;

    private BoxBlurFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this BoxBlurFilterWrapper instance.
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
     * Set the Blur size for this filter.
     * @param _blurSize float: The blur size (default 1.0).
     */
    public void setBlurSize(float _blurSize) {
        mBlurSize = _blurSize;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyBoxBlurFilterTransformation() {
        // A new transformation is built on every call from the current blur size, so setter calls
        // only affect the next apply. Initialize must have run first, because ba.context is read
        // here.
        transformation = new BoxBlurFilterTransformation(ba.context, mBlurSize);
        // The filtered Bitmap is returned directly; the stored source Bitmap in bm is left as it
        // was.
        return transformation.transform(bm);
    }
}
