// Stand-in for B4A's XmlLayoutBuilder: drawables from res/drawable by name.
package anywheresoftware.b4a.object;

import android.content.Context;
import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
    public Object GetDrawable(String name) {
        Context c = BA.applicationContext;
        return c.getDrawable(c.getResources().getIdentifier(name, "drawable", BA.packageName));
    }
}
