// Stand-in for donmanfred's B4A FloatingActionMenu wrapper (designer custom view): a menu button that opens a column of labelled buttons.
package de.donmanfred;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.github.clans.fab.FloatingActionButton;

/** Events: <event>_onClick(menuButton) when the menu button is pressed (the module toggles), <event>_onMenuToggle(opened). */
public class FloatingActionMenuWrapper extends ViewWrapper<LinearLayout> implements Common.DesignerCustomView {
    private FloatingActionButton menuButton;
    private boolean opened;
    private int activityWidth, activityHeight;

    @Override
    public void _initialize(BA ba, Object activityClass, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        LinearLayout menu = new LinearLayout(ba.context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        menuButton = new FloatingActionButton(ba.context);
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setOnClickListener(v -> this.ba.raiseEventFromUI(v, this.eventName + "_onclick", v));
        menu.addView(menuButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setObject(menu);
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) { FloatingActionButtonWrapper.replace(base, getObject()); }

    /** Adds a row (label, button) above the menu button; a click on the label clicks the button. */
    public void addMenuButton(FloatingActionButton b) {
        int p = (int) (6 * ba.context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(ba.context);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        TextView label = new TextView(ba.context);
        label.setText(b.getLabelText());
        label.setTextColor(0xFFFFFFFF);
        label.setBackgroundColor(0xCC333333);
        label.setPadding(p, p / 2, p, p / 2);
        label.setOnClickListener(v -> b.performClick());
        row.addView(label);
        row.addView(b);
        row.setPadding(0, p / 2, 0, p / 2);
        row.setVisibility(opened && b.isShownInMenu() ? View.VISIBLE : View.GONE);
        getObject().addView(row, getObject().indexOfChild(menuButton));
    }

    public boolean isOpened() { return opened; }
    public void toggle(boolean animate) { setOpened(!opened); }
    public void close(boolean animate) { setOpened(false); }

    private void setOpened(boolean open) {
        if (open == opened) return;
        opened = open;
        LinearLayout menu = getObject();
        for (int i = 0; i < menu.getChildCount() - 1; i++) {
            ViewGroup row = (ViewGroup) menu.getChildAt(i);
            row.setVisibility(open && ((FloatingActionButton) row.getChildAt(1)).isShownInMenu() ? View.VISIBLE : View.GONE);
        }
        menuButton.animate().rotation(open ? 135 : 0).setDuration(200);
        ba.raiseEventFromUI(menu, eventName + "_onmenutoggle", open);
    }

    public void showMenuButton(boolean animate) { menuButton.setVisibility(View.VISIBLE); }
    public void hideMenuButton(boolean animate) { close(animate); menuButton.setVisibility(View.INVISIBLE); }

    public void setMenuButtonColorNormal(int c) { menuButton.setColorNormal(c); }
    public void setMenuButtonColorPressed(int c) { menuButton.setColorPressed(c); }
    public void setMenuButtonColorRipple(int c) { menuButton.setColorRipple(c); }

    /** The buttons open upwards above the menu button; 0 (the only value used) keeps the column at the bottom of the area. */
    public void setOpenDirection(int dir) { getObject().setGravity(Gravity.BOTTOM | Gravity.RIGHT); }

    /** 0 (the only value used): labels left of the buttons. */
    public void setLabelsPosition(int pos) { getObject().setLayoutDirection(View.LAYOUT_DIRECTION_LTR); }

    /** The menu spans from its left/top to the activity's right/bottom edge, so it has room to open. */
    public void setActivityWidth(int w) { activityWidth = w; setLeft(getLeft()); }
    public void setActivityHeight(int h) { activityHeight = h; setTop(getTop()); }

    @Override
    public void setLeft(int left) {
        if (activityWidth > 0) getObject().getLayoutParams().width = activityWidth - left;
        super.setLeft(left);
    }

    @Override
    public void setTop(int top) {
        if (activityHeight > 0) getObject().getLayoutParams().height = activityHeight - top;
        super.setTop(top);
    }
}
