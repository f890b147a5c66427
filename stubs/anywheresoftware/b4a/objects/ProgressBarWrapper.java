// Stand-in for B4A's ProgressBar: an indeterminate (spinning) ProgressBar.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;
import anywheresoftware.b4a.BA;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new ProgressBar(ba.context));
        super.Initialize(ba, eventName);
    }
}
