/*
 * Wraps a LoadToast for B4A. Initialize builds it with its text and text colour, the setters
 * restyle it, show displays it, and Success or Error report the outcome on it.
 */
package com.brarora;

import anywheresoftware.b4a.BA;

import net.steamcrafted.loadtoast.LoadToast;

@BA.ActivityObject
@BA.Version(1.32f)
@BA.ShortName("ProgressLoadToast")
public class ProgressLoadToast{
    /**
     * Null until Initialize runs, so every other method needs Initialize called first or it throws
     * a NullPointerException.
     */
    LoadToast loadToast;

    public void Initialize(BA ba, String toastmessage, int textcolor) {
        loadToast = new LoadToast(ba.context);
        loadToast.setText(toastmessage);
        loadToast.setTextColor(textcolor);
    }

    public void show(BA ba) {
        loadToast.show();
    }

    public void BackgroundColor(BA ba, int backgroundcolor) {
        loadToast.setBackgroundColor(backgroundcolor);
    }

    public void ProgressColor(BA ba, int progresscolor) {
        loadToast.setProgressColor(progresscolor);
    }

    public void TextColor(BA ba, int textcolor) {
        loadToast.setTextColor(textcolor);
    }

    public void YTranslation(BA ba, int y) {
        loadToast.setTranslationY(y);
    }

    public void Success(BA ba) {
        loadToast.success();
    }

    public void Error(BA ba) {
        loadToast.error();
    }



}
