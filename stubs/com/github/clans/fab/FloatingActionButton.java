// Stand-in for the clans FloatingActionButton: a round ImageButton with state colours, ripple, size, shadow and a menu label.
package com.github.clans.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public static final int SIZE_MINI = 1;
    private int normal = 0xFFDA4336, pressed = 0xFFE75043, disabled = 0xFFAAAAAA, ripple = 0x99FFFFFF, size;
    private String label = "";
    private boolean inMenu = true;

    public FloatingActionButton(Context c) {
        super(c);
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabled, pressed, normal}));
        setBackground(new RippleDrawable(ColorStateList.valueOf(ripple), oval, null));
    }

    public void setColorNormal(int c) { normal = c; updateBackground(); }
    public void setColorPressed(int c) { pressed = c; updateBackground(); }
    public void setColorDisabled(int c) { disabled = c; updateBackground(); }
    public void setColorRipple(int c) { ripple = c; updateBackground(); }

    public void setButtonSize(int s) { size = s; requestLayout(); }

    public void setShowShadow(boolean show) { setElevation(show ? 6 * getResources().getDisplayMetrics().density : 0); }

    public void setLabelText(String s) { label = s; }
    public String getLabelText() { return label; }

    public void setShowInMenu(boolean b) { inMenu = b; }
    public boolean isShownInMenu() { return inMenu; }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Measures only the bare circle, 40 dp for mini and 56 dp otherwise. The library also adds
        // room around the circle for the shadow it draws itself, which this stub replaces with
        // elevation in setShowShadow.
        int px = Math.round((size == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(px, wSpec), resolveSize(px, hSpec));
    }
}
