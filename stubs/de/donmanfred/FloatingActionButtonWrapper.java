// Stand-in for donmanfred's B4A FloatingActionButton wrapper: a round button raising <event>_onClick(button); also a designer custom view.
package de.donmanfred;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.github.clans.fab.FloatingActionButton;

public class FloatingActionButtonWrapper extends ViewWrapper<FloatingActionButton> implements Common.DesignerCustomView {
    @Override
    public void Initialize(BA ba, String eventName) { _initialize(ba, null, eventName); }

    @Override
    public void _initialize(BA ba, Object activityClass, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        FloatingActionButton b = new FloatingActionButton(ba.context);
        setObject(b);
        b.setOnClickListener(v -> this.ba.raiseEventFromUI(v, this.eventName + "_onclick", v));
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) { replace(base, getObject()); }

    /** Puts v in the designer's base panel's place (same parent and bounds) and removes the base. */
    static void replace(PanelWrapper base, View v) {
        ((ViewGroup) base.getObject().getParent()).addView(v, new BALayout.LayoutParams(base.getLeft(), base.getTop(), base.getWidth(), base.getHeight()));
        base.RemoveView();
    }

    /** Icon from a drawable resource of the app, by name. */
    public void setIconDrawable(String name) {
        getObject().setImageResource(ba.context.getResources().getIdentifier(name, "drawable", BA.packageName));
    }

    /**
     * Unlike B4A's ViewWrapper.setColor, which replaces the background with a plain colour
     * drawable, this keeps the round ripple background and changes only its normal colour.
     */
    @Override public void setColor(int c) { getObject().setColorNormal(c); }
    public void setColorNormal(int c) { getObject().setColorNormal(c); }
    public void setColorPressed(int c) { getObject().setColorPressed(c); }
    public void setColorDisabled(int c) { getObject().setColorDisabled(c); }
    public void setColorRipple(int c) { getObject().setColorRipple(c); }
    public void setButtonSize(int size) { getObject().setButtonSize(size); }
    public void setShowShadow(boolean b) { getObject().setShowShadow(b); }
    public void showButtonInMenu(boolean b) { getObject().setShowInMenu(b); }
    public void setLabelText(String s) { getObject().setLabelText(s); }
    public String getLabelText() { return getObject().getLabelText(); }
}
