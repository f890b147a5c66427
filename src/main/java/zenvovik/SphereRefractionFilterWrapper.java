package zenvovik;

import android.graphics.Bitmap;
import android.graphics.PointF;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.SphereRefractionFilterTransformation;

/**
 * Wraps SphereRefractionFilterTransformation for use with B4A.
 *
 * Transformation which shows the image refracted through a sphere.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("SphereRefractionFilterTransformation")
public class SphereRefractionFilterWrapper {

    private Bitmap bm = null;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private float mSphereRadius = 0.25f;
    private float mRefractiveIndex = 0.71f;

    private SphereRefractionFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this SphereRefractionFilterWrapper instance.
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
     * Set the Sphere Radius for this filter.
     * @param _radius float: The sphere radius as a fraction of the width (default 0.25).
     */
    public void setSphereRadius(float _radius) {
        mSphereRadius = _radius;
    }

    /**
     * Set the Refractive Index for this filter.
     * @param _refractiveIndex float: The refractive index (default 0.71).
     */
    public void setRefractiveIndex(float _refractiveIndex) {
        mRefractiveIndex = _refractiveIndex;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applySphereRefractionFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new SphereRefractionFilterTransformation(ba.context,
                new PointF(mCenterX, mCenterY), mSphereRadius, mRefractiveIndex);
        return transformation.transform(bm);
    }
}
