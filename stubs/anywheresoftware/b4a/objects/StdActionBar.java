// Stand-in for B4A's StdActionBar: the activity's android.app.ActionBar.
package anywheresoftware.b4a.objects;

import android.app.ActionBar;
import anywheresoftware.b4a.BA;

public class StdActionBar {
    private ActionBar bar;

    /**
     * Ignores eventName; B4A raises <event>_ButtonClicked from it.
     */
    public void Initialize(String eventName, BA ba) { bar = ba.activity.getActionBar(); }
    public void setSubtitle(CharSequence s) { bar.setSubtitle(s); }
    public void setShowUpIndicator(boolean show) { bar.setDisplayHomeAsUpEnabled(show); }
}
