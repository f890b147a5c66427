// Stand-in for B4A's ViewWrapper: base of the view wrappers; click/long-click events, position and size in px.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    public void Initialize(BA ba, String eventName) { innerInitialize(ba, eventName.toLowerCase(BA.cul)); }

    /** Wires <event>_click and <event>_longclick (when those subs exist) on the wrapped view. */
    protected void innerInitialize(final BA ba, final String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        final View v = getObject();
        if (v.getId() == View.NO_ID) v.setId(++lastId);
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(x -> ba.raiseEvent(v, eventName + "_click"));
        if (ba.subExists(eventName + "_longclick"))
            v.setOnLongClickListener(x -> { ba.raiseEvent(v, eventName + "_longclick"); return true; });
    }

    private BALayout.LayoutParams lp() { return (BALayout.LayoutParams) getObject().getLayoutParams(); }
    private void relayout() { getObject().requestLayout(); }
    public int getLeft() { return lp().left; }
    public void setLeft(int v) { lp().left = v; relayout(); }
    public int getTop() { return lp().top; }
    public void setTop(int v) { lp().top = v; relayout(); }
    public int getWidth() { return getObject().getLayoutParams().width; }
    public void setWidth(int v) { getObject().getLayoutParams().width = v; relayout(); }
    public int getHeight() { return getObject().getLayoutParams().height; }
    public void setHeight(int v) { getObject().getLayoutParams().height = v; relayout(); }
    public void SetLayout(int left, int top, int width, int height) {
        BALayout.LayoutParams p = lp();
        p.left = left; p.top = top; p.width = width; p.height = height;
        relayout();
    }

    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean v) { getObject().setVisibility(v ? View.VISIBLE : View.GONE); }
    /** Shows (fading in over ms) or hides the view; the visibility changes at once. */
    public void SetVisibleAnimated(int ms, boolean visible) {
        setVisible(visible);
        // In this stub hiding is immediate, unlike B4A, where the view also fades out over ms.
        if (!visible) return;
        AlphaAnimation a = new AlphaAnimation(0, 1);
        a.setDuration(ms);
        getObject().startAnimation(a);
    }
    public void setEnabled(boolean e) { getObject().setEnabled(e); }
    public void setColor(int color) { getObject().setBackgroundColor(color); }
    public void setBackground(Drawable d) { getObject().setBackground(d); }
    public void BringToFront() { getObject().bringToFront(); }
    public void Invalidate() { getObject().invalidate(); }
    public void RemoveView() {
        ViewGroup p = (ViewGroup) getObject().getParent();
        if (p != null) p.removeView(getObject());
    }
}
