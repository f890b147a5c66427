/*
 * Activity shell for the BA runtime. onCreate creates the process-wide BA once, and a
 * WaitForLayout runnable polls until the root layout has a size. afterFirstLayout then builds the
 * activity BA and raises globals, activity_create and activity_resume. mostCurrent names the live
 * instance: the lifecycle methods check it before raising events, and the static screen code
 * reaches its views through it. On that screen, the brightness, contrast and effect choices are
 * static fields. Each change rebuilds the filtered bitmap from a fresh copy of preview's original
 * and keeps the result in _filtered for the apply button.
 */
package com.bradeza.SelfieLight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import de.donmanfred.FloatingActionButtonWrapper;
import jimbrown.imageprocessing.ImageProcessing;
import zenvovik.BoxBlurFilterWrapper;
import zenvovik.BrightnessFilterWrapper;
import zenvovik.ColorBalanceFilterWrapper;
import zenvovik.ThresholdEdgeDetectionFilterWrapper;

public class filters extends Activity implements B4AActivity {
    /**
     * Set in onCreate and onResume and cleared in onPause; events and the static screen code act
     * only through it.
     */
    public static filters mostCurrent;
    static boolean afterFirstLayout;
    /**
     * True only for the first activity_create in this process.
     */
    static boolean isFirst = true;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static WeakReference<Activity> previousOne;
    private Boolean onKeySubExist = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Later creations reuse the process BA and finish the older instance that onPause recorded
        // as previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.filters");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) previous.finish();
        }
        // Kept paused until afterFirstLayout runs, so no resume is signalled before the activity
        // BA exists.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Polling starts here after 5 ms only when startFromActivity returns true; the same
        // runnable is passed to it either way.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, false)) BA.handler.postDelayed(waitForLayout, 5L);
    }

    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null) return;
            // A width of 0 means the layout is not measured yet, so the check repeats every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Fixes the root layout's size at its first measured values.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // An instance that was replaced before its layout finished does nothing.
        if (this != mostCurrent) return;
        activityBA = new BA(this, layout, processBA, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.filters");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (filters) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If activity_create made another instance current, resume is not raised for this one.
        if (this != mostCurrent) return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (filters) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) menuItems = new ArrayList<>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuItems == null) return false;
        for (final B4AMenuItem item : menuItems) {
            menu.add(item.title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem mi) {
                    // The sender is the item's title; the event is its lowercased name plus
                    // "_click".
                    processBA.raiseEventFromUI(mi.getTitle(), item.eventName.toLowerCase(BA.cul) + "_click");
                    return true;
                }
            });
        }
        return true;
    }

    public static Class<?> getObject() {
        return filters.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null) onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // Only an explicit false from activity_keypress lets the key fall through to the
            // default handling; null or true consumes it.
            if (result == null || result) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is raised only for the current instance that completed its first layout.
        if (_activity == null || this != mostCurrent) return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (filters) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Recorded only when the activity is not finishing, so the next onCreate can finish it.
        if (!isFinishing()) previousOne = new WeakReference<>(this);
        Msgbox.isDismissing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before afterFirstLayout has created activityBA, resume is left to that method. The post
        // lets the check against mostCurrent run after the lifecycle call returns.
        if (activityBA != null) BA.handler.post(new Runnable() {
            public void run() {
                if (mostCurrent != filters.this) return;
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (filters) Resume **");
                processBA.raiseEvent(_activity, "activity_resume", (Object[]) null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
    }

public Common __c = null;
public PanelWrapper _pnloriginal = null;
public PanelWrapper _pnlfiltered = null;
public PanelWrapper _pnldown = null;
public SeekBarWrapper _seekbirghtness = null;
public SeekBarWrapper _seekcontrast = null;
public FloatingActionButtonWrapper _floatingactionbutton1 = null;
public ImageViewWrapper _imgoriginal = null;
public ImageViewWrapper _imgfiltered = null;
public ButtonWrapper _btnboxblur = null;
public ButtonWrapper _btncolorbalance = null;
public ButtonWrapper _btnthreshold = null;
public ImageProcessing _imageprocessing = null;
public BrightnessFilterWrapper _brightnessfilter = null;
public BoxBlurFilterWrapper _boxblurfilter = null;
public ColorBalanceFilterWrapper _colorbalancefilter = null;
public ThresholdEdgeDetectionFilterWrapper _thresholdfilter = null;
/**
 * Range -1 to 1 from its seek bar; 0 skips the filter.
 */
public static float _brightness = 0f;
public static float _contrast = 0f;
/**
 * "" for no effect, else "BoxBlur", "ColorBalance" or "Threshold".
 */
public static String _effect = "";
/**
 * Latest output of _applyfilters, read by the apply button.
 */
public static CanvasWrapper.BitmapWrapper _filtered = null;
public static String  _process_globals() throws Exception{
_filtered = new CanvasWrapper.BitmapWrapper();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._pnloriginal = new PanelWrapper();
mostCurrent._pnlfiltered = new PanelWrapper();
mostCurrent._pnldown = new PanelWrapper();
mostCurrent._seekbirghtness = new SeekBarWrapper();
mostCurrent._seekcontrast = new SeekBarWrapper();
mostCurrent._floatingactionbutton1 = new FloatingActionButtonWrapper();
mostCurrent._imgoriginal = new ImageViewWrapper();
mostCurrent._imgfiltered = new ImageViewWrapper();
mostCurrent._btnboxblur = new ButtonWrapper();
mostCurrent._btncolorbalance = new ButtonWrapper();
mostCurrent._btnthreshold = new ButtonWrapper();
mostCurrent._imageprocessing = new ImageProcessing();
mostCurrent._brightnessfilter = new BrightnessFilterWrapper();
mostCurrent._boxblurfilter = new BoxBlurFilterWrapper();
mostCurrent._colorbalancefilter = new ColorBalanceFilterWrapper();
mostCurrent._thresholdfilter = new ThresholdEdgeDetectionFilterWrapper();
return "";
}
/**
 * Before/after screen: preview's photo at the left, the filtered copy at the right. Brightness and
 * contrast bars (centre = unchanged) and three effect buttons in pnlDown (a second press removes the
 * effect); the floating button applies the result to preview.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("filters",mostCurrent.activityBA);
// Reset on every create, matching the bars set to their centre of 100 below.
_brightness = 0f;
_contrast = 0f;
_effect = "";
mostCurrent._brightnessfilter.Initialize(processBA);
mostCurrent._boxblurfilter.Initialize(processBA);
mostCurrent._boxblurfilter.setBlurSize(2F);
mostCurrent._colorbalancefilter.Initialize(processBA);
mostCurrent._colorbalancefilter.setMidtones(new float[]{0.2F,0F,-0.2F});
mostCurrent._colorbalancefilter.setHighlights(new float[]{0.1F,0F,-0.1F});
mostCurrent._thresholdfilter.Initialize(processBA);
mostCurrent._thresholdfilter.setLineSize(1F);
mostCurrent._thresholdfilter.setThreshold(0.5F);
mostCurrent._imgoriginal.Initialize(mostCurrent.activityBA,"");
// Placed at 1 x 1; _showbitmap gives the view its real bounds.
mostCurrent._pnloriginal.AddView(mostCurrent._imgoriginal.getObject(),0,0,1,1);
mostCurrent._imgfiltered.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnlfiltered.AddView(mostCurrent._imgfiltered.getObject(),0,0,1,1);
// The left image is drawn once; only the right one changes afterwards.
_showbitmap(mostCurrent._pnloriginal,mostCurrent._imgoriginal,preview._originalbitmap);
_addbutton(mostCurrent._btnboxblur,"btnBoxBlur","Box blur",0);
_addbutton(mostCurrent._btncolorbalance,"btnColorBalance","Color balance",1);
_addbutton(mostCurrent._btnthreshold,"btnThreshold","Edges",2);
mostCurrent._floatingactionbutton1.setIconDrawable("ic_comment_check_outline_white_24dp");
// Max 200 with value 100 puts the thumb at the centre, which maps to 0 in the valuechanged
// handlers.
mostCurrent._seekbirghtness.setMax(200);
mostCurrent._seekbirghtness.setValue(100);
mostCurrent._seekcontrast.setMax(200);
mostCurrent._seekcontrast.setValue(100);
_applyfilters();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _addbutton(ButtonWrapper _b,String _event,String _text,int _index) throws Exception{
int _w = 0;
// One third of pnlDown per button, so indexes 0, 1 and 2 sit left, middle and right. At 900 pixels
// wide, w = 300 and index 2 starts at x = 600; 1000 pixels gives w = 333 after truncation.
_w = (int) (mostCurrent._pnldown.getWidth()/(double)3);
_b.Initialize(mostCurrent.activityBA,_event);
_b.getObject().setText(BA.ObjectToCharSequence(_text));
mostCurrent._pnldown.AddView(_b.getObject(),(int) (_index*_w),0,_w,mostCurrent._pnldown.getHeight());
return "";
}
/**
 * Fits the bitmap into the panel, centred, keeping its aspect ratio.
 */
public static String  _showbitmap(PanelWrapper _p,ImageViewWrapper _iv,CanvasWrapper.BitmapWrapper _b) throws Exception{
double _ar = 0;
int _w = 0;
int _h = 0;
// Example: a 1200 x 1600 bitmap has ar 0.75. In a 600 x 600 panel, h = 800 is too tall, so h = 600
// and w = 450. The view then sits at left (600 - 450) / 2 = 75, top 0.
_ar = _b.getWidth()/(double)_b.getHeight();
_w = _p.getWidth();
_h = (int) (_w/_ar);
if (_h>_p.getHeight()) { 
_h = _p.getHeight();
_w = (int) (_h*_ar);
 };
_iv.SetLayout((int) ((_p.getWidth()-_w)/(double)2),(int) ((_p.getHeight()-_h)/(double)2),_w,_h);
_iv.setBitmap(_b.getObject());
return "";
}
/**
 * Filters a copy of preview's photo: brightness, then contrast, then the chosen effect.
 */
public static String  _applyfilters() throws Exception{
CanvasWrapper.BitmapWrapper _b = null;
// Starting from a new copy each time keeps filters from stacking up across slider moves.
_b = mostCurrent._imageprocessing.Copy(preview._originalbitmap);
if (_brightness!=0) { 
mostCurrent._brightnessfilter.setBrightness(_brightness);
mostCurrent._brightnessfilter.setImageBitmap(_b.getObject());
_b.setObject((Bitmap)(mostCurrent._brightnessfilter.applyBrightnessFilterTransformation()));
 };
if (_contrast!=0) { 
_b = mostCurrent._imageprocessing.Contrast(_b,_contrast);
 };
// The index of the matching name picks the case; "" matches none, so no effect is applied.
switch (BA.switchObjectToInt(_effect,"BoxBlur","ColorBalance","Threshold")) {
case 0: {
mostCurrent._boxblurfilter.setImageBitmap(_b.getObject());
_b.setObject((Bitmap)(mostCurrent._boxblurfilter.applyBoxBlurFilterTransformation()));
 break; }
case 1: {
mostCurrent._colorbalancefilter.setImageBitmap(_b.getObject());
_b.setObject((Bitmap)(mostCurrent._colorbalancefilter.applyColorBalanceFilterTransformation()));
 break; }
case 2: {
mostCurrent._thresholdfilter.setImageBitmap(_b.getObject());
_b.setObject((Bitmap)(mostCurrent._thresholdfilter.applyThresholdEdgeDetectionFilterTransformation()));
 break; }
}
;
_filtered = _b;
_showbitmap(mostCurrent._pnlfiltered,mostCurrent._imgfiltered,_filtered);
return "";
}
public static String  _seteffect(String _name) throws Exception{
// Pressing the active effect clears it, and another name replaces it, so at most one effect
// applies. BoxBlur then Threshold gives Threshold; Threshold again gives "".
if ((_effect).equals(_name)) { 
_effect = "";
 }else {
_effect = _name;
 };
_applyfilters();
return "";
}
public static String  _btnboxblur_click() throws Exception{
return _seteffect("BoxBlur");
}
public static String  _btncolorbalance_click() throws Exception{
return _seteffect("ColorBalance");
}
public static String  _btnthreshold_click() throws Exception{
return _seteffect("Threshold");
}
public static String  _seekbirghtness_valuechanged(int _value,boolean _userchanged) throws Exception{
// Maps 0..200 onto -1..1: 150 gives 0.5, 0 gives -1, and 100 gives 0, which turns the filter off.
_brightness = (float) ((_value-100)/(double)100);
_applyfilters();
return "";
}
public static String  _seekcontrast_valuechanged(int _value,boolean _userchanged) throws Exception{
// Same mapping as brightness; 0 leaves contrast unapplied.
_contrast = (float) ((_value-100)/(double)100);
_applyfilters();
return "";
}
/**
 * Apply: preview gets the filtered photo as its processed bitmap (filter "Filters") and shows it
 * on return; its Save stores it.
 */
public static String  _floatingactionbutton1_onclick(Object _v) throws Exception{
preview._processedbitmap.setObject(_filtered.getObject());
preview._currentfilter = "Filters";
mostCurrent._activity.Finish();
return "";
}
}
