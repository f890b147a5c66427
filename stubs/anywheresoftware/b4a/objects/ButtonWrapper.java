// Stand-in for B4A's Button: an android.widget.Button.
package anywheresoftware.b4a.objects;

import android.widget.Button;
import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper<Button> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new Button(ba.context));
        super.Initialize(ba, eventName);
    }
}
