// Stand-in for B4A's Panel: a BALayout holding child views; raises <event>_touch(action, x, y) when that sub exists.
package anywheresoftware.b4a.objects;

import android.view.View;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new BALayout(ba.context));
        super.Initialize(ba, eventName);
    }

    @Override
    protected void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        if (!ba.subExists(eventName + "_touch")) return;
        // The event does not consume the touch (unless the sub answers True), so click and long click still fire.
        getObject().setOnTouchListener((v, e) -> Boolean.TRUE.equals(
                ba.raiseEvent(v, eventName + "_touch", e.getActionMasked(), e.getX(), e.getY())));
    }

    public void AddView(View v, int left, int top, int width, int height) {
        getObject().addView(v, new BALayout.LayoutParams(left, top, width, height));
    }
}
