package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Wraps RoundedCornersTransformation for use with B4A.
 *
 * Transformation which rounds the corners of the image.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("RoundedCornersTransformation")
public class RoundedCornersWrapper {

    private Bitmap bm = null;
    private int mCornerRadius = 25;
    private int mImageMargin = 0;
    private int mCornerType = 0;

    private RoundedCornersTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this RoundedCornersWrapper instance.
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
     * Set the Corner Radius for this filter.
     * @param _radius int: The corner radius in pixels (default 25).
     */
    public void setCornerRadius(int _radius) {
        mCornerRadius = _radius;
    }

    /**
     * Set the Image Margin for this filter.
     * @param _margin int: The transparent margin in pixels (default 0).
     */
    public void setImageMargin(int _margin) {
        mImageMargin = _margin;
    }

    /**
     * Set the Corner Type for this filter.
     * @param _cornerType int: The corners to round: 0 = all (default 0).
     */
    public void setCornerType(int _cornerType) {
        mCornerType = _cornerType;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyRoundedCornersTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new RoundedCornersTransformation(mCornerRadius,
                mImageMargin, RoundedCornersTransformation.CornerType.values()[mCornerType]);
        return transformation.transform(bm);
    }
}
