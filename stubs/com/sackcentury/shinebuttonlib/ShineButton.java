// Stand-in for the ShineButton library: a shape button that toggles checked on click (with a shine of dots) and reports it.
package com.sackcentury.shinebuttonlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.*;
import android.view.View;

import java.util.Random;

public class ShineButton extends View {
    public interface OnCheckedChangeListener { void onCheckedChanged(View view, boolean checked); }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private OnCheckedChangeListener listener;
    private boolean checked, randomColor, flashing;
    private int btnColor = Color.GRAY, fillColor = Color.RED, bigColor = 0xFFFFC107, smallColor = 0xFFFFE082;
    private int animDuration = 1500, clickDuration = 200, shineCount = 7;
    private float distance = 1.5f, turnAngle = 20, smallOffAngle = 20, progress = -1;
    private Bitmap shape;

    public ShineButton(Context c) { super(c); setClickable(true); }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener l) { listener = l; }

    /** A click toggles the state (shrink-and-back, shine when checked), tells the listener, then the click listener. */
    @Override
    public boolean performClick() {
        checked = !checked;
        animate().scaleX(0.8f).scaleY(0.8f).setDuration(clickDuration / 2).withEndAction(() -> animate().scaleX(1).scaleY(1));
        if (checked) showAnim();
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
        return super.performClick();
    }

    public void setChecked(boolean b) { checked = b; }
    public void setCancel() { checked = false; progress = -1; }
    public void setBtnColor(int c) { btnColor = c; }
    public void setBtnFillColor(int c) { fillColor = c; }
    public void setAllowRandomColor(boolean b) { randomColor = b; }
    public void enableFlashing(boolean b) { flashing = b; }
    public void setAnimDuration(int ms) { animDuration = ms; }
    public void setClickAnimDuration(int ms) { clickDuration = ms; }
    public void setBigShineColor(int c) { bigColor = c; }
    public void setSmallShineColor(int c) { smallColor = c; }
    public void setShineCount(int n) { shineCount = n; }
    public void setShineDistanceMultiple(float m) { distance = m; }
    public void setShineTurnAngle(float a) { turnAngle = a; }
    public void setSmallShineOffAngle(float a) { smallOffAngle = a; }

    /** Raw resource id of a picture whose opaque part is the button's shape; 0 keeps the circle. */
    public void setShapeResource(int rawId) { shape = rawId == 0 ? null : BitmapFactory.decodeStream(getResources().openRawResource(rawId)); }

    /** The shine: dots fly out from the button, turning and shrinking, over the anim duration. */
    public void showAnim() {
        ValueAnimator a = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        a.addUpdateListener(v -> { progress = v.getAnimatedFraction() < 1 ? (float) v.getAnimatedValue() : -1; invalidate(); });
        a.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        // While the shine runs, the button shrinks to r / distance (with the default 1.5, two
        // thirds of its radius), and the dots fly out towards the view's edge, all inside the
        // button's own bounds. The library instead draws its shine in a separate view laid over
        // the window, so its shine can reach past the button.
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f, in = progress >= 0 ? r / distance : r;
        int color = checked ? fillColor : btnColor;
        if (shape != null) {
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            c.drawBitmap(shape, null, new RectF(cx - in, cy - in, cx + in, cy + in), paint);
            paint.setColorFilter(null);
        } else {
            paint.setColor(color);
            c.drawCircle(cx, cy, in, paint);
        }
        if (progress < 0 || (flashing && (int) (progress * 20) % 2 == 1)) return;
        float d = in + (r - in) * progress, dot = Math.max(1, r / 10 * (1 - progress));
        for (int i = 0; i < shineCount; i++) {
            double a = Math.toRadians(i * 360.0 / shineCount + turnAngle * progress), b = a + Math.toRadians(smallOffAngle);
            paint.setColor(randomColor ? 0xFF000000 | random.nextInt(0xFFFFFF) : bigColor);
            c.drawCircle(cx + (float) (d * Math.cos(a)), cy + (float) (d * Math.sin(a)), dot, paint);
            paint.setColor(smallColor);
            c.drawCircle(cx + (float) (0.8 * d * Math.cos(b)), cy + (float) (0.8 * d * Math.sin(b)), dot / 2, paint);
        }
    }
}
