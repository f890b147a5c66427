// Stand-in for B4A's HorizontalScrollView: scrolls an inner panel (as wide as its content).
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    private final PanelWrapper panel = new PanelWrapper();

    @Override
    public void Initialize(BA ba, String eventName) {
        HorizontalScrollView v = new HorizontalScrollView(ba.context);
        panel.setObject(new BALayout(ba.context));
        // The panel starts 0 px wide here, whereas B4A's Initialize takes the panel width.
        v.addView(panel.getObject(), new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT));
        setObject(v);
        super.Initialize(ba, eventName);
    }
    public PanelWrapper getPanel() { return panel; }
}
