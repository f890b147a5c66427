package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation;

/**
 * Wraps ToonFilterTransformation for use with B4A.
 *
 * Transformation which gives the image a cartoon look.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("ToonFilterTransformation")
public class ToonFilterWrapper {

    private Bitmap bm = null;
    private float mThreshold = 0.2f;
    private float mQuantizationLevels = 10.0f;

    private ToonFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this ToonFilterWrapper instance.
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
     * Set the Threshold for this filter.
     * @param _threshold float: The edge threshold for outlines (default 0.2).
     */
    public void setThreshold(float _threshold) {
        mThreshold = _threshold;
    }

    /**
     * Set the Quantization Levels for this filter.
     * @param _levels float: The colour levels per channel (default 10.0).
     */
    public void setQuantizationLevels(float _levels) {
        mQuantizationLevels = _levels;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyToonFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new ToonFilterTransformation(ba.context, mThreshold, mQuantizationLevels);
        return transformation.transform(bm);
    }
}
