package zenvovik;

import android.graphics.Bitmap;
import android.graphics.PointF;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation;

/**
 * Wraps VignetteFilterTransformation for use with B4A.
 *
 * Transformation which darkens the image towards its edges with a vignette colour.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("VignetteFilterTransformation")
public class VignetteFilterWrapper {

    private Bitmap bm = null;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private float[] mVignetteColor = {0.0f, 0.0f, 0.0f};
    private float mVignetteStart = 0.3f;
    private float mVignetteEnd = 0.75f;

    private VignetteFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this VignetteFilterWrapper instance.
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
     * Set the Center X for this filter.
     * @param _centerX float: The center x, 0.0 to 1.0 of the width (default 0.5).
     */
    public void setCenterX(float _centerX) {
        mCenterX = _centerX;
    }

    /**
     * Set the Center Y for this filter.
     * @param _centerY float: The center y, 0.0 to 1.0 of the height (default 0.5).
     */
    public void setCenterY(float _centerY) {
        mCenterY = _centerY;
    }

    /**
     * Set the Vignette Color for this filter.
     * @param _color float[]: The vignette colour as rgb float[] (default black).
     */
    public void setVignetteColor(float[] _color) {
        mVignetteColor = _color;
    }

    /**
     * Set the Vignette Start for this filter.
     * @param _start float: The distance from the center where the vignette starts (default 0.3).
     */
    public void setVignetteStart(float _start) {
        mVignetteStart = _start;
    }

    /**
     * Set the Vignette End for this filter.
     * @param _end float: The distance from the center where the vignette is full (default 0.75).
     */
    public void setVignetteEnd(float _end) {
        mVignetteEnd = _end;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyVignetteFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new VignetteFilterTransformation(ba.context,
                new PointF(mCenterX, mCenterY), mVignetteColor, mVignetteStart, mVignetteEnd);
        return transformation.transform(bm);
    }
}
