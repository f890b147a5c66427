package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation;

/**
 * Wraps BrightnessFilterTransformation for use with B4A.
 *
 * Transformation which applies brightness effect.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("BrightnessFilterTransformation")
public class BrightnessFilterWrapper {

    private Bitmap bm = null;
    /**
     * Default 0.0, used until setBrightness is called.
     */
    private float mBrightness = 0.0f;

    private BrightnessFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this BrightnessFilterWrapper instance.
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
     * Set the Brightness value for this filter.
     * @param _brightness float: The brightness value (default 0.0).
     */
    public void setBrightness(float _brightness) {
        mBrightness = _brightness;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyBrightnessFilterTransformation() {
        // A new transformation is built on every call from the current brightness, so setter calls
        // only affect the next apply. Initialize must have run first, because ba.context is read
        // here.
        transformation = new BrightnessFilterTransformation(ba.context, mBrightness);
        // The filtered Bitmap is returned directly; bm itself is not reassigned.
        return transformation.transform(bm);
    }
}
