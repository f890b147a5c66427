package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.HalftoneFilterTransformation;

/**
 * Wraps HalftoneFilterTransformation for use with B4A.
 *
 * Transformation which applies halftone effect.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("HalftoneFilterTransformation")
public class HalftoneFilterWrapper {

    private Bitmap bm = null;
    /**
     * Default 0.01, used until setFractionalWidthOfAPixel is called.
     */
    private float mFractionalWidthOfAPixel = 0.01f;

    private HalftoneFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this HalftoneFilterWrapper instance.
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
     * Set the Fraction of A Pixel for this filter.
     * @param _fractionalWidthOfAPixel float: The fractional width of a pixel used by the
     * halftone effect (default is 0.01).
     */
    public void setFractionalWidthOfAPixel(float _fractionalWidthOfAPixel) {
        mFractionalWidthOfAPixel = _fractionalWidthOfAPixel;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyHalftoneFilterTransformation() {
        // A new transformation is built on every call from the current pixel fraction, so setter
        // calls only affect the next apply. Initialize must have run first, because ba.context is
        // read here.
        transformation = new HalftoneFilterTransformation(ba.context, mFractionalWidthOfAPixel);
        // The filtered Bitmap is returned directly; bm itself is not reassigned.
        return transformation.transform(bm);
    }
}
