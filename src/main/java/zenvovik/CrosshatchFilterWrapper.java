package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.CrosshatchFilterTransformation;

/**
 * Wraps CrosshatchFilterTransformation for use with B4A.
 *
 * Transformation which shades the image with crosshatch lines.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("CrosshatchFilterTransformation")
public class CrosshatchFilterWrapper {

    private Bitmap bm = null;
    private float mCrossHatchSpacing = 0.03f;
    private float mLineWidth = 0.003f;

    private CrosshatchFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this CrosshatchFilterWrapper instance.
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
     * Set the Cross Hatch Spacing for this filter.
     * @param _spacing float: The space between lines as a fraction of the width (default 0.03).
     */
    public void setCrossHatchSpacing(float _spacing) {
        mCrossHatchSpacing = _spacing;
    }

    /**
     * Set the Line Width for this filter.
     * @param _lineWidth float: The line width as a fraction of the width (default 0.003).
     */
    public void setLineWidth(float _lineWidth) {
        mLineWidth = _lineWidth;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyCrosshatchFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new CrosshatchFilterTransformation(ba.context, mCrossHatchSpacing, mLineWidth);
        return transformation.transform(bm);
    }
}
