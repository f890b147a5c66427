package zenvovik;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.EmbossFilterTransformation;

/**
 * Wraps EmbossFilterTransformation for use with B4A.
 *
 * Transformation which applies an emboss effect.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("EmbossFilterTransformation")
public class EmbossFilterWrapper {

    private Bitmap bm = null;
    private float mIntensity = 1.0f;

    private EmbossFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this EmbossFilterWrapper instance.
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
     * Set the Intensity for this filter.
     * @param _intensity float: The emboss intensity, negative reverses the relief (default 1.0).
     */
    public void setIntensity(float _intensity) {
        mIntensity = _intensity;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyEmbossFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new EmbossFilterTransformation(ba.context, mIntensity);
        return transformation.transform(bm);
    }
}
