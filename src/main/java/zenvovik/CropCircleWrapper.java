package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Wraps CropCircleTransformation for use with B4A.
 *
 * Transformation which crops the image to a circle.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("CropCircleTransformation")
public class CropCircleWrapper {

    private Bitmap bm = null;

    private CropCircleTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this CropCircleWrapper instance.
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
    public Object applyCropCircleTransformation() {
        // A new transformation is built on every call.
        transformation = new CropCircleTransformation();
        return transformation.transform(bm);
    }
}
