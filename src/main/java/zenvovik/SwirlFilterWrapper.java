package zenvovik;

import android.graphics.Bitmap;
import android.graphics.PointF;

import anywheresoftware.b4a.BA;

import jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation;

/**
 * Wraps SwirlFilterTransformation for use with B4A.
 *
 * Transformation which swirls the image around a center.
 */

@BA.Author("Github: Kai Morgan, Wrapped by: Sam Rivers")
@BA.ShortName("SwirlFilterTransformation")
public class SwirlFilterWrapper {

    private Bitmap bm = null;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private float mSwirlRadius = 0.5f;
    private float mSwirlAngle = 1.0f;

    private SwirlFilterTransformation transformation;
    private BA ba;

    /**
     * Supply the current activity reference.
     * Initialize this SwirlFilterWrapper instance.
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
     * Set the Swirl Radius for this filter.
     * @param _radius float: The swirl radius as a fraction of the width (default 0.5).
     */
    public void setSwirlRadius(float _radius) {
        mSwirlRadius = _radius;
    }

    /**
     * Set the Swirl Angle for this filter.
     * @param _angle float: The swirl angle (default 1.0).
     */
    public void setSwirlAngle(float _angle) {
        mSwirlAngle = _angle;
    }

    /**
     * Apply the image parameters and filter values.
     * @return Bitmap: The filtered image.
     */
    public Object applySwirlFilterTransformation() {
        // A new transformation is built on every call from the current values.
        transformation = new SwirlFilterTransformation(ba.context,
                mSwirlRadius, mSwirlAngle, new PointF(mCenterX, mCenterY));
        return transformation.transform(bm);
    }
}
