package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.ThresholdEdgeDetectionFilterTransformation;

/**
 * Wraps ThresholdEdgeDetectionFilterTransformation for use with B4A.
 *
 * Transformation which applies a thresholded edge detection effect on the image.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("ThresholdEdgeDetectionFilterTransformation")
public class ThresholdEdgeDetectionFilterWrapper {

    private Bitmap bm = null;
    /**
     * Line size and threshold both default to 1.0 and are set independently.
     */
    private float mLineSize = 1.0f;
    private float mThreshold = 1.0f;

    private ThresholdEdgeDetectionFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this ThresholdEdgeDetectionFilterWrapper instance.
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
     * Set the Edge Threshold for this filter.
     * @param _threshold float: The edge threshold (default is 1.0).
     */
    public void setThreshold(float _threshold) {
        mThreshold = _threshold;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyThresholdEdgeDetectionFilterTransformation() {
        // Line size and threshold are both read at this moment, and a new transformation is built
        // on every call. Initialize must have run first, because ba.context is read here.
        transformation = new ThresholdEdgeDetectionFilterTransformation(ba.context, mLineSize, mThreshold);
        // The filtered Bitmap is returned directly; bm itself is not reassigned.
        return transformation.transform(bm);
    }
}
