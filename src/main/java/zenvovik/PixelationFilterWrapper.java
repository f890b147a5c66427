package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation;

/**
 * Wraps PixelationFilterTransformation for use with B4A.
 *
 * Transformation which pixelates the image.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("PixelationFilterTransformation")
public class PixelationFilterWrapper {

    private Bitmap bm = null;
    private float mPixelSize = 10.0f;

    private PixelationFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this PixelationFilterWrapper instance.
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
     * Set the Pixel Size for this filter.
     * @param _pixelSize float: The block size in pixels (default 10.0).
     */
    public void setPixelSize(float _pixelSize) {
        mPixelSize = _pixelSize;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyPixelationFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new PixelationFilterTransformation(ba.context, mPixelSize);
        return transformation.transform(bm);
    }
}
