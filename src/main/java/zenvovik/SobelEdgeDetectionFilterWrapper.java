package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.SobelEdgeDetectionFilterTransformation;

/**
 * Wraps SobelEdgeDetectionFilterTransformation for use with B4A.
 *
 * Transformation which applies a Sobel edge detection effect on the image.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("SobelEdgeDetectionFilterTransformation")
public class SobelEdgeDetectionFilterWrapper {

    private Bitmap bm = null;
    /**
     * Default line size 1.0, used until setLineSize is called.
     */
    private float mLineSize = 1.0f;

    private SobelEdgeDetectionFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this SobelEdgeDetectionFilterWrapper instance.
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
     * Set the Edge Line Size for this filter.
     * @param _lineSize float: The edge line size (default is 1.0).
     */
    public void setLineSize(float _lineSize) {
        mLineSize = _lineSize;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applySobelEdgeDetectionFilterTransformation() {
        // A new transformation is built on every call from the current line size, so setter calls
        // only affect the next apply. Initialize must have run first, because ba.context is read
        // here.
        transformation = new SobelEdgeDetectionFilterTransformation(ba.context, mLineSize);
        // The filtered Bitmap is returned directly; bm itself is not reassigned.
        return transformation.transform(bm);
    }
}
