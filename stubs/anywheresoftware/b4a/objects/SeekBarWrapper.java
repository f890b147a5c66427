// Stand-in for B4A's SeekBar: raises <event>_valuechanged(value, userChanged).
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;
import anywheresoftware.b4a.BA;

public class SeekBarWrapper extends ViewWrapper<SeekBar> {
    @Override
    public void Initialize(final BA ba, String eventName) {
        setObject(new SeekBar(ba.context));
        super.Initialize(ba, eventName);
        final String ev = this.eventName + "_valuechanged";
        getObject().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int value, boolean user) { ba.raiseEvent(s, ev, value, user); }
            public void onStartTrackingTouch(SeekBar s) { }
            public void onStopTrackingTouch(SeekBar s) { }
        });
    }
    public int getMax() { return getObject().getMax(); }
    public void setMax(int m) { getObject().setMax(m); }
    public int getValue() { return getObject().getProgress(); }
    public void setValue(int v) { getObject().setProgress(v); }
}
