// Stand-in for donmanfred's B4A ColorSeekBar wrapper (designer custom view): a colour gradient bar and an alpha bar picked by touch.
package de.donmanfred;

import android.content.Context;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.*;
import anywheresoftware.b4a.objects.collections.Map;

/** Event: <event>_ColorChanged(alphaBarValue, colorBarValue, colorWithAlpha) when the user moves a thumb (values 0..255). */
public class ColorSeekBarWrapper extends ViewWrapper<ColorSeekBarWrapper.ColorSeekBar> implements Common.DesignerCustomView {
    public static class ColorSeekBar extends View {
        static final int[] COLORS = {Color.BLACK, Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colorValue, alphaValue = 255, barHeight = 4, thumbHeight = 32, barMargin;
        boolean showAlpha, onAlpha;
        Runnable onChange;

        public ColorSeekBar(Context c) { super(c); }

        /** The gradient colour at the colour bar value, with the alpha bar's alpha. */
        int colorWithAlpha() {
            float t = colorValue / 255f * (COLORS.length - 1);
            int i = Math.min((int) t, COLORS.length - 2), a = COLORS[i], b = COLORS[i + 1], rgb = 0;
            for (int s = 0; s <= 16; s += 8) rgb |= Math.round(((a >> s) & 255) + (((b >> s) & 255) - ((a >> s) & 255)) * (t - i)) << s;
            return alphaValue << 24 | rgb;
        }

        private float barY(boolean alpha) {
            float y = (getHeight() - (showAlpha ? 2 * thumbHeight + barMargin : thumbHeight) + thumbHeight) / 2f;
            return alpha ? y + thumbHeight + barMargin : y;
        }

        @Override
        protected void onDraw(Canvas c) {
            int col = colorWithAlpha();
            bar(c, barY(false), COLORS, colorValue, col | 0xFF000000);
            if (showAlpha) bar(c, barY(true), new int[]{col & 0xFFFFFF, col | 0xFF000000}, alphaValue, col);
        }

        private void bar(Canvas c, float y, int[] colors, int value, int thumb) {
            float l = thumbHeight / 2f, r = getWidth() - l, x = l + (r - l) * value / 255;
            paint.setShader(new LinearGradient(l, 0, r, 0, colors, null, Shader.TileMode.CLAMP));
            c.drawRect(l, y - barHeight / 2f, r, y + barHeight / 2f, paint);
            paint.setShader(null);
            paint.setColor(Color.WHITE);
            c.drawCircle(x, y, l, paint);
            paint.setColor(thumb);
            c.drawCircle(x, y, l - 2, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) onAlpha = showAlpha && e.getY() > (barY(false) + barY(true)) / 2;
            int v = Math.round(Math.max(0, Math.min(1, (e.getX() - thumbHeight / 2f) / (getWidth() - thumbHeight))) * 255);
            if (v != (onAlpha ? alphaValue : colorValue)) {
                if (onAlpha) alphaValue = v; else colorValue = v;
                invalidate();
                onChange.run();
            }
            return true;
        }
    }

    @Override
    public void _initialize(BA ba, Object activityClass, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        ColorSeekBar bar = new ColorSeekBar(ba.context);
        bar.onChange = () -> this.ba.raiseEventFromUI(bar, this.eventName + "_colorchanged", bar.alphaValue, bar.colorValue, bar.colorWithAlpha());
        setObject(bar);
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) { FloatingActionButtonWrapper.replace(base, getObject()); }

    public void setShowAlphaBar(boolean b) { getObject().showAlpha = b; getObject().invalidate(); }
    public void setBarHeight(int px) { getObject().barHeight = px; getObject().invalidate(); }
    public void setThumbHeight(int px) { getObject().thumbHeight = px; getObject().invalidate(); }
    public void setBarMargin(int px) { getObject().barMargin = px; getObject().invalidate(); }
    public void setColorBarValue(int v) { getObject().colorValue = v; getObject().invalidate(); }
    public void setAlphaBarValue(int v) { getObject().alphaValue = v; getObject().invalidate(); }
    public int getColorWithAlpha() { return getObject().colorWithAlpha(); }
}
