// Stand-in for the AnimationPlus B4A library: an alpha (fade) animation run on a view via android.view.animation.
package flm.b4a.animationplus;

import android.view.View;
import android.view.animation.AlphaAnimation;

import anywheresoftware.b4a.BA;

public class AnimationPlusWrapper {
    private AlphaAnimation anim;

    public void InitializeAlpha(BA ba, String eventName, float fromAlpha, float toAlpha) {
        anim = new AlphaAnimation(fromAlpha, toAlpha);
    }

    public void setDuration(long ms) { anim.setDuration(ms); }

    public void Start(View v) { v.startAnimation(anim); }
}
