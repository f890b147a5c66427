package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.ColorBalanceFilterTransformation;

/**
 * Wraps ColorBalanceFilterTransformation for use with B4A.
 *
 * Transformation which controls balance of colors.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("ColorBalanceFilterTransformation")
public class ColorBalanceFilterWrapper {

    private Bitmap bm = null;
    /**
     * Each array holds three values in r, g, b order, as the setter docs describe; all start at
     * zero.
     */
    private float[] shawdows = {0.0f, 0.0f, 0.0f};
    private float[] midtones = {0.0f, 0.0f, 0.0f};
    private float[] highlights = {0.0f, 0.0f, 0.0f};
    /**
     * True by default, passed unchanged as the last constructor argument.
     */
    private boolean preserveLuminosity = true;

    private ColorBalanceFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this ColorBalanceFilterWrapper instance.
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
     * Set the shawdow values for this filter, as rgb float[].
     * @param _shawdows float[] (default 0.0 for each value).
     */
    public void setShawdows(float[] _shawdows) {
        // The caller's array is stored, not copied, so changing its elements later changes the
        // result of the next apply. The same holds for the midtone and highlight setters.
        shawdows = _shawdows;
    }

    /**
     * Set the midtone values for this filter, as rgb float[].
     * @param _midtones float[] (default 0.0 for each value).
     */
    public void setMidtones(float[] _midtones) {
        midtones = _midtones;
    }

    /**
     * Set the highlight values for this filter, as rgb float[].
     * @param _highlights float[] (default 0.0 for each value).
     */
    public void setHighlights(float[] _highlights) {
        highlights = _highlights;
    }

    /**
     * Set to preserve the brightness values.
     * @param _preserveLuminosity True/False (true by default).
     */
    public void setPreserveLuminosity(boolean _preserveLuminosity) {
        preserveLuminosity = _preserveLuminosity;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyColorBalanceFilterTransformation() {
        // All four settings are read at this moment and a new transformation is built on every
        // call. Initialize must have run first, because ba.context is read here.
        transformation = new ColorBalanceFilterTransformation(ba.context, shawdows, midtones, highlights, preserveLuminosity);
        return transformation.transform(bm);
    }
}
