package zenvovik;

import android.graphics.Bitmap;
import android.graphics.PointF;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.BulgeDistortionFilterTransformation;

/**
 * Wraps BulgeDistortionFilterTransformation for use with B4A.
 *
 * Transformation which magnifies the image around a center, like a bulge.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("BulgeDistortionFilterTransformation")
public class BuldgeDistortionFilterWrapper {

    private Bitmap bm = null;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private float mDistortionRadius = 0.25f;
    private float mDistortionScale = 0.5f;

    private BulgeDistortionFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this BuldgeDistortionFilterWrapper instance.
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
     * Set the Distortion Radius for this filter.
     * @param _radius float: The bulge radius as a fraction of the width (default 0.25).
     */
    public void setDistortionRadius(float _radius) {
        mDistortionRadius = _radius;
    }

    /**
     * Set the Distortion Scale for this filter.
     * @param _scale float: The bulge strength, 0.0 to 1.0 (default 0.5).
     */
    public void setDistortionScale(float _scale) {
        mDistortionScale = _scale;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applyBuldgeDistortionFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new BulgeDistortionFilterTransformation(ba.context,
                mDistortionRadius, mDistortionScale, new PointF(mCenterX, mCenterY));
        return transformation.transform(bm);
    }
}
