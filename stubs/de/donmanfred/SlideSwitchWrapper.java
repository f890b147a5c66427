// Stand-in for donmanfred's B4A SlideSwitch wrapper (designer custom view): a switch that slides open/closed on click.
package de.donmanfred;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/** Events: <event>_open(sender, token) and <event>_close(sender, token) whenever the state changes (click or State). */
public class SlideSwitchWrapper extends ViewWrapper<SlideSwitchWrapper.SlideSwitch> implements Common.DesignerCustomView {
    private int token;

    public static class SlideSwitch extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = 0xFF4CAF50;
        boolean rounded, open;
        float pos; // knob position 0 (closed, left) .. 1 (open, right)

        public SlideSwitch(Context c) { super(c); setClickable(true); }

        void slide(boolean to) {
            open = to;
            ValueAnimator a = ValueAnimator.ofFloat(pos, to ? 1 : 0).setDuration(200);
            a.addUpdateListener(v -> { pos = (float) v.getAnimatedValue(); invalidate(); });
            a.start();
        }

        @Override
        protected void onDraw(Canvas c) {
            int w = getWidth(), h = getHeight(), in = Math.max(2, h / 10);
            float r = rounded ? h / 2f : 0, kr = rounded ? (h - 2 * in) / 2f : 0, kw = rounded ? h - 2 * in : w / 2f - in;
            paint.setColor(open ? color : 0xFFBDBDBD);
            c.drawRoundRect(0, 0, w, h, r, r, paint);
            float x = in + (w - 2 * in - kw) * pos;
            paint.setColor(0xFFFFFFFF);
            c.drawRoundRect(x, in, x + kw, h - in, kr, kr, paint);
        }
    }

    @Override
    public void _initialize(BA ba, Object activityClass, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new SlideSwitch(ba.context));
        getObject().setOnClickListener(v -> setState(!getObject().open));
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) { FloatingActionButtonWrapper.replace(base, getObject()); }

    public void setToken(int t) { token = t; }
    /**
     * Unlike B4A's ViewWrapper.setColor, which sets a plain colour background, this sets only the
     * track colour drawn while the switch is open, so a closed switch stays grey.
     */
    @Override public void setColor(int c) { getObject().color = c; getObject().invalidate(); }
    public void setRounded(boolean b) { getObject().rounded = b; getObject().invalidate(); }

    public void setState(boolean open) {
        SlideSwitch s = getObject();
        if (s.open == open) return;
        s.slide(open);
        ba.raiseEventFromUI(s, eventName + (open ? "_open" : "_close"), s, token);
    }
}
