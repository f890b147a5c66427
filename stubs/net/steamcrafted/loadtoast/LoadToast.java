// Stand-in for the LoadToast library: a small progress toast shown over the activity's content that ends with a tick or a cross.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.*;
import android.widget.*;

public class LoadToast {
    private final Activity activity;
    private final LinearLayout box;
    private final TextView text, mark;
    private final ProgressBar spinner;
    private final GradientDrawable bg = new GradientDrawable();
    private final Runnable hide;
    private int translationY;

    public LoadToast(Context c) {
        activity = (Activity) c;
        float d = c.getResources().getDisplayMetrics().density;
        box = new LinearLayout(c);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int p = (int) (8 * d);
        box.setPadding(p, p, 2 * p, p);
        bg.setCornerRadius(24 * d);
        bg.setColor(0xFFFFFFFF);
        box.setBackground(bg);
        box.setElevation(4 * d);
        spinner = new ProgressBar(c);
        spinner.setIndeterminate(true);
        mark = new TextView(c);
        mark.setTextSize(20);
        text = new TextView(c);
        text.setPadding(p, 0, 0, 0);
        box.addView(spinner, new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d)));
        box.addView(mark);
        box.addView(text);
        hide = () -> box.animate().alpha(0).setDuration(300).withEndAction(this::detach);
    }

    public LoadToast setText(String s) { text.setText(s); return this; }
    public LoadToast setTextColor(int c) { text.setTextColor(c); return this; }
    public LoadToast setBackgroundColor(int c) { bg.setColor(c); return this; }
    public LoadToast setProgressColor(int c) { spinner.setIndeterminateTintList(ColorStateList.valueOf(c)); return this; }
    public LoadToast setTranslationY(int px) { translationY = px; box.setTranslationY(px); return this; }

    /** Puts the toast at the top centre of the activity's content with a spinning progress. */
    public LoadToast show() {
        box.removeCallbacks(hide);
        box.animate().cancel();
        detach();
        spinner.setVisibility(View.VISIBLE);
        mark.setVisibility(View.GONE);
        box.setAlpha(0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        box.animate().alpha(1).translationY(translationY).setDuration(200);
        return this;
    }

    /**
     * The tick and cross here are plain text characters beside a platform ProgressBar, while
     * LoadToast draws and animates its own spinner and marks.
     */
    public void success() { end("\u2713", 0xFF4CAF50); }
    public void error() { end("\u2717", 0xFFF44336); }

    // Replaces the spinner with the mark, then fades the toast out and takes it off the screen.
    private void end(String s, int color) {
        spinner.setVisibility(View.GONE);
        mark.setText(s);
        mark.setTextColor(color);
        mark.setVisibility(View.VISIBLE);
        box.removeCallbacks(hide);
        box.postDelayed(hide, 1000);
    }

    private void detach() {
        if (box.getParent() != null) ((ViewGroup) box.getParent()).removeView(box);
    }
}
