// Stand-in for B4A's ImageView: an ImageView whose bitmap fills the view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    public void Initialize(BA ba, String eventName) {
        ImageView v = new ImageView(ba.context);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        setObject(v);
        super.Initialize(ba, eventName);
    }
    public void setBitmap(Bitmap b) { getObject().setImageBitmap(b); }
    public Bitmap getBitmap() { return ((BitmapDrawable) getObject().getDrawable()).getBitmap(); }
}
