/*
 * Shows a captured photo full screen and lets the user apply filters and effects, rotate, save or
 * delete it, or open the gallery, inside an Android activity run by the B4A runtime. Lifecycle
 * callbacks pass through to a process-wide BA object, which raises named events such as
 * activity_create and the *_click handlers further down. Those static handlers share state through
 * static fields: the three bitmaps, _currentfilter, _isrotated and the seek bar mapping. A button
 * picks a filter and usually sets up the seek bar; moving the bar copies the original into the
 * working bitmap and starts the filter thread, which runs _test_now, and _thread1_ended then shows
 * the result. Unlicensed users also get interstitial ads and a purchase path through the market
 * module.
 */
package com.bradeza.SelfieLight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.inappbilling3.BillingManager3;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import anywheresoftware.b4j.object.JavaObject;

import com.brarora.ProgressLoadToast;
import com.github.clans.fab.FloatingActionButton;
import com.rootsoft.imageprocessing.RSImageEffects;
import com.tchart.materialcolors.MaterialColors;

import de.donmanfred.FloatingActionButtonWrapper;
import de.donmanfred.FloatingActionMenuWrapper;

import flm.b4a.animationplus.AnimationPlusWrapper;

import solrefen.HighPassSkinSmoothing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jimbrown.imageprocessing.ImageProcessing;

import zenvovik.BuldgeDistortionFilterWrapper;
import zenvovik.CropCircleWrapper;
import zenvovik.CrosshatchFilterWrapper;
import zenvovik.EmbossFilterWrapper;
import zenvovik.GlassSphereFilterWrapper;
import zenvovik.HalftoneFilterWrapper;
import zenvovik.PixelationFilterWrapper;
import zenvovik.RoundedCornersWrapper;
import zenvovik.SketchFilterWrapper;
import zenvovik.SobelEdgeDetectionFilterWrapper;
import zenvovik.SphereRefractionFilterWrapper;
import zenvovik.SwirlFilterWrapper;
import zenvovik.ToonFilterWrapper;
import zenvovik.VignetteFilterWrapper;

/**
 * Each instance is one screen of this activity; the static handlers reach every view through
 * mostCurrent, so they only work while an instance is current.
 */
public class preview extends Activity implements B4AActivity {
    /**
     * Set in onCreate and onResume and cleared in onPause; the static event handlers dereference
     * it without checking, so they depend on running while this screen is in the foreground.
     */
    public static preview mostCurrent;
    /**
     * Reset in every onCreate and set by WaitForLayout once the root layout has a width, so
     * afterFirstLayout() runs once per instance.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; it is passed on as
     * FirstTime, which gates the billing manager setup.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Instance that was paused without finishing; the next onCreate finishes it so only one copy
     * of this screen stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Lazily cached answers to whether activity_keypress and activity_keyup handlers exist; null
     * means the question has not been asked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ProgressLoadToast _applyprogresstoast = null;
    public ProgressLoadToast _progress_save = null;
    /**
     * Name of the active filter, and the key that _test_now, _seekfilter_valuechanged,
     * _thread1_ended and _btnsave_click switch on. An empty string means no filter; the save logic
     * also treats "Normal" as no filter.
     */
    public static String _currentfilter = "";
    /**
     * Result of the last filter run; it is shown in the image view, and the save path copies the
     * displayed bitmap into it before starting the saving service.
     */
    public static CanvasWrapper.BitmapWrapper _processedbitmap = null;
    /**
     * Unfiltered source image, replaced by the rotated image after _rotatephoto. Every filter
     * starts from a fresh copy of it, so effects never pile on top of each other.
     */
    public static CanvasWrapper.BitmapWrapper _originalbitmap = null;
    /**
     * File name picked by _btnsave_click; _btndelete_click and _refreshmediascanner reuse it.
     */
    public static String _savedfilename = "";
    /**
     * Set by _rotatephoto. It makes _activity_create rebuild from _workingbitmap instead of
     * reloading the file, and it adds _Rotated to the save name.
     */
    public static boolean _isrotated = false;
    /**
     * Scratch copy of _originalbitmap that the filter objects and ImageProcessing calls read; it
     * is released and copied again before each run.
     */
    public static CanvasWrapper.BitmapWrapper _workingbitmap = null;
    public ImageViewWrapper _imgphoto = null;
    public StdActionBar _actionbar = null;
    public HorizontalScrollViewWrapper _scrleffects = null;
    /**
     * Width divided by height of the displayed bitmap; the fit-to-screen layout in
     * _activity_create and _rotatephoto is worked out from it.
     */
    public static double _aspectratio = 0;
    public static int _imagewidth = 0;
    public static int _imageheight = 0;
    public static String _imagefilename = "";
    public PanelWrapper _pnleffects = null;
    public ButtonWrapper _btnswirl = null;
    public ButtonWrapper _btnbrightness = null;
    public ButtonWrapper _btncontrast = null;
    public ButtonWrapper _btnemboss = null;
    public ButtonWrapper _btnsphere = null;
    public ButtonWrapper _btnblur = null;
    public ButtonWrapper _btngrey = null;
    public ButtonWrapper _btnhalftone = null;
    public ButtonWrapper _btninvert = null;
    public ButtonWrapper _btnsobel = null;
    public ButtonWrapper _btnexposure = null;
    public ButtonWrapper _btnrefraction = null;
    public ButtonWrapper _btncrosshatch = null;
    public ButtonWrapper _btnroundcorner = null;
    public ButtonWrapper _btnsepia = null;
    public ButtonWrapper _btnvignette = null;
    public ButtonWrapper _btncropcircle = null;
    public ButtonWrapper _btnsketch = null;
    public ButtonWrapper _btndistortion = null;
    public ButtonWrapper _btntoon = null;
    public ButtonWrapper _btnpixelation = null;
    public ButtonWrapper _btnnormal = null;
    public RSImageEffects _imageeffects = null;
    public MaterialColors _materialcolors = null;
    /**
     * Background thread that runs _test_now; the name Thread1 given in _activity_create routes its
     * completion to _thread1_ended.
     */
    public Threading _filterthread = null;
    /**
     * Set to an empty array in _globals and never filled, so subs run on the GUI thread get no
     * arguments.
     */
    public Object[] _threadargs = null;
    public XmlLayoutBuilder _xmllayoutbuilder = null;
    public RoundedCornersWrapper _roundedcorners = null;
    public SketchFilterWrapper _sketchfilter = null;
    public PixelationFilterWrapper _pixelationfilter = null;
    public ToonFilterWrapper _toonfilter = null;
    public CropCircleWrapper _cropcircle = null;
    public VignetteFilterWrapper _vignettefilter = null;
    public SwirlFilterWrapper _swirlfilter = null;
    public BuldgeDistortionFilterWrapper _distortionfilter = null;
    public CrosshatchFilterWrapper _crosshatchfilter = null;
    public GlassSphereFilterWrapper _glassspherefilter = null;
    public SphereRefractionFilterWrapper _refractionfilter = null;
    public EmbossFilterWrapper _embossfilter = null;
    public SobelEdgeDetectionFilterWrapper _sobelfilter = null;
    public HalftoneFilterWrapper _halftonefilter = null;
    public ButtonWrapper _btnpromo = null;
    public ImageProcessing _imageprocessing = null;
    public SeekBarWrapper _seekfilter = null;
    public LabelWrapper _lblfilter = null;
    /**
     * Seek bar mapping set by _setupseekbar: filter value = bar position / _seekmultiplier +
     * _seekmin. _seekvalue holds the last mapped value, which is what the filter thread receives.
     */
    public static float _seekmin = 0f;
    public static float _seekmultiplier = 0f;
    public static float _seekvalue = 0f;
    /**
     * Floating buttons added to the menu by _setupmenuevents; kept alongside the menu itself.
     */
    public List _menubuttons = null;
    public FloatingActionMenuWrapper _fam = null;
    /**
     * Transparent touch overlay laid over the photo for Swirl only; every other effect button, and
     * closing the effects strip, removes it.
     */
    public PanelWrapper _effectpanel = null;
    public AnimationPlusWrapper _fadeanimation = null;
    public ButtonWrapper _btnpoly = null;
    public HighPassSkinSmoothing _skinsmoothing = null;
    public AdViewWrapper.InterstitialAdWrapper _interstitial = null;
    /**
     * Marks that a received interstitial may be shown; _iad_receivead clears it after a single
     * attempt.
     */
    public static boolean _adpending = false;
    public ButtonWrapper _btnbeauty = null;
    public OkHttpClientWrapper _httpclient = null;
    public ProgressBarWrapper _progressbar1 = null;
    public main _main = null;
    public statemanager _statemanager = null;
    public starter _starter = null;
    public rotate _rotate = null;
    public saving _saving = null;
    public savingfilter _savingfilter = null;
    public market _market = null;
    public info _info = null;
    public filters _filters = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so that WaitForLayout and the static handlers can reach
        // this instance.
        mostCurrent = this;
        // The process BA is made once per process and loads the sub table of this class. Later
        // creations reuse it and instead finish any stale earlier instance still remembered in
        // previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.bradeza.SelfieLight",
                    "com.bradeza.SelfieLight.preview");
            processBA.loadHtSubs(getClass());
            // Device density, used to scale dip values in layouts.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (preview).");
                previous.finish();
            }
        }
        // Kept paused until afterFirstLayout has raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the previous activity BA; afterFirstLayout installs a fresh one for this instance.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // Setup that needs real sizes waits for WaitForLayout, which polls every 5 ms until the
        // root view has been measured.
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout wait is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Builds the activity BA and raises globals, activity_create and activity_resume in that
     * order. Nothing happens if another instance has become current in the meantime.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.preview");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts the view id counter for the views this instance creates.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Only in shell mode: announces the process once, hands the BA objects over and
            // rebinds the activity wrapper.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.bradeza.SelfieLight.preview", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals first, then this class's instance globals, so activity_create finds
            // fresh wrappers in every instance field it touches.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (preview) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after the first create, so later instances of this screen get FirstTime
            // false and skip billing setup.
            isFirst = false;
            // The resume event is only raised while this instance is still the current one.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (preview) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        // Called by reflection so the options menu is rebuilt with the items
                        // activity_create added; the method only exists from API 11.
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are collected lazily and only become real menu entries in onCreateOptionsMenu.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home arrow is only enabled when an activity_actionbarhomeclick handler exists,
            // as it does in this class.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that builds the menu wins; otherwise each collected item becomes an entry. With
        // no hook and no items the method returns false and no menu is shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            created = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        // Items flagged addToBar go onto the action bar when there is room; the
                        // call is made by reflection because it needs API 11.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased, so an item added as Save raises save_click when
                // tapped.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            created = true;
        }
        return created;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar home arrow raises activity_actionbarhomeclick, which runs the same
        // three-step back logic as _activity_keypress.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return preview.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Hooks get the first chance; then activity_keypress decides, and the key reaches the
        // default handler only if neither consumed it.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On API 18 and above the back key is posted and reported as handled at once; the
                // posted runnable may still finish the activity later.
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.keyCode = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys run the handler synchronously; a handled result stops default
                // processing.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null or true result from activity_keyup consumes the key, the same rule as for
                // key presses.
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only for the instance that went through afterFirstLayout and is still current.
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are dismissed before the pause event is raised.
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (preview) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                // UserClosed is isFinishing; _activity_pause uses it to decide whether to release
                // the bitmaps and reset the shared state.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // From here until onResume the static handlers have no current instance to work with.
            mostCurrent = null;
            if (!activityBA.activity.isFinishing()) {
                // A paused instance that is not finishing is remembered so a later onCreate can
                // finish it.
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout activityBA is null and afterFirstLayout raises the resume
        // itself; afterwards the resume event is posted so it runs after this system callback has
        // returned.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results of started activities go to the BA first, then to any registered hook.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event per requested permission, paired with whether it was
        // granted; an empty array raises none.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Process globals are owned by the main class and invoked by reflection; any failure
            // is rethrown unchecked, which stops the create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Back behaviour for the action bar arrow, in three steps: close the effects strip if it is
     * shown, else close an open floating menu, else ask before returning to the camera screen.
     */
    public static String _activity_actionbarhomeclick() throws Exception {
        // With the effects strip visible: restore the subtitle, drop the swirl touch overlay, hide
        // strip, label and bar with a 300 ms animation, and bring back the floating menu button.
        if (mostCurrent._scrleffects.getVisible()) {
            try {
                mostCurrent._actionbar.setSubtitle(BA.ObjectToCharSequence("Photo preview"));
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.Log("Didn't set subtitle");
            }
            if (mostCurrent._effectpanel.IsInitialized()) {
                mostCurrent._effectpanel.RemoveView();
            }
            mostCurrent._scrleffects.SetVisibleAnimated(300, false);
            mostCurrent._lblfilter.SetVisibleAnimated(300, false);
            mostCurrent._seekfilter.SetVisibleAnimated(300, false);
            mostCurrent._fam.showMenuButton(true);
            return BA.ObjectToString(true);
        } else if (mostCurrent._fam.isOpened()) {
            mostCurrent._fam.close(true);
            return BA.ObjectToString(true);
        } else {
            // Only a POSITIVE answer (Yes) reaches case 0; every other answer, including No, just
            // returns.
            switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("Back to camera?"), BA.ObjectToCharSequence(""), "Yes", "", "No", (Bitmap) Common.Null, mostCurrent.activityBA), DialogResponse.POSITIVE, DialogResponse.CANCEL)) {
                case 0:
                    // Main is started before this screen is finished, so the user lands back on
                    // the camera.
                    Common.StartActivity(processBA, "Main");
                    mostCurrent._activity.Finish();
                    break;
                case 1:
                    return BA.ObjectToString(true);
                default:
                    return BA.ObjectToString(true);
            }
        }
        return "";
    }

    /**
     * Sets the screen up in a fixed order: ad check, filter thread, bitmaps, layout, progress
     * toasts, action bar, effects strip, image fit, billing and floating menu. Each failing step
     * logs the error, opens main, finishes this screen and shows a toast.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        // The setting name is used exactly as stored; only the value False counts as unlicensed.
        if (statemanager._getsetting(mostCurrent.activityBA, "lisenced", "False").equals("False")) {
            // Connectivity check; the interstitial is only loaded once this request succeeds
            mostCurrent._httpclient.Initialize("Job1");
            OkHttpClientWrapper.OkHttpRequest request = new OkHttpClientWrapper.OkHttpRequest();
            request.InitializeHead("http://www.google.com");
            mostCurrent._httpclient.Execute(processBA, request, 1);
            // Allows the first interstitial received afterwards to be considered for showing.
            _adpending = true;
        }
        mostCurrent._filterthread.Initialise(processBA, "Thread1");
        // The filter thread gets the highest priority its thread group allows.
        mostCurrent._filterthread.setPriority(mostCurrent._filterthread.getMaxPriority());
        // _progress_diag() runs while the arguments are evaluated, so the loading dialog is up
        // before the bitmaps load; _activity_resume hides it again.
        mostCurrent._filterthread.RunOnGuiThread(_progress_diag(), mostCurrent._threadargs);
        // The photo name comes from the starter module and the file lives in its photo directory
        // with a .jpeg extension.
        _imagefilename = starter._photoname + ".jpeg";
        // Fresh photo: the original and working bitmaps are loaded separately, each sampled down
        // toward the full screen width and height to limit memory use.
        if (!_isrotated) {
            try {
                _originalbitmap.setObject((Bitmap) Common.Null);
                _originalbitmap = Common.LoadBitmapSample(starter._photodir, _imagefilename, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
                _workingbitmap = Common.LoadBitmapSample(starter._photodir, _imagefilename, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
                Common.StartActivity(processBA, main.getObject());
                mostCurrent._activity.Finish();
                Common.ToastMessageShow(BA.ObjectToCharSequence("Photo couldn't load correctly"), false);
            }
        } else {
            // After a rotation the rotated _workingbitmap becomes the original again, instead of
            // reloading the unrotated file from disk.
            try {
                _originalbitmap.setObject((Bitmap) Common.Null);
                _originalbitmap.Initialize3(_workingbitmap.getObject());
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
                Common.StartActivity(processBA, main.getObject());
                mostCurrent._activity.Finish();
                Common.ToastMessageShow(BA.ObjectToCharSequence("Photo couldn't load correctly"), false);
            }
        }
        try {
            // The Preview layout binds the views that the instance fields wrap, so it has to load
            // before they are styled below.
            mostCurrent._activity.LoadLayout("Preview", mostCurrent.activityBA);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            Common.StartActivity(processBA, main.getObject());
            mostCurrent._activity.Finish();
            Common.ToastMessageShow(BA.ObjectToCharSequence("Photo couldn't load correctly"), false);
        }
        mostCurrent._activity.setColor(mostCurrent._materialcolors.getmd_grey_300());
        // Two separate toasts: one for filter runs and one for saving; both are later switched to
        // their success or error state.
        mostCurrent._applyprogresstoast.Initialize(mostCurrent.activityBA, "Applying filter...", Colors.DarkGray);
        mostCurrent._applyprogresstoast.BackgroundColor(mostCurrent.activityBA, Colors.White);
        mostCurrent._applyprogresstoast.ProgressColor(mostCurrent.activityBA, Colors.RGB(255, 140, 0));
        mostCurrent._applyprogresstoast.TextColor(mostCurrent.activityBA, Colors.DarkGray);
        mostCurrent._applyprogresstoast.YTranslation(mostCurrent.activityBA, Common.DipToCurrent(10));
        mostCurrent._progress_save.Initialize(mostCurrent.activityBA, "Saving in progress...", Colors.DarkGray);
        mostCurrent._progress_save.BackgroundColor(mostCurrent.activityBA, Colors.White);
        mostCurrent._progress_save.ProgressColor(mostCurrent.activityBA, Colors.RGB(255, 140, 0));
        mostCurrent._progress_save.TextColor(mostCurrent.activityBA, Colors.DarkGray);
        mostCurrent._progress_save.YTranslation(mostCurrent.activityBA, Common.DipToCurrent(10));
        // A failure to set up the action bar is only logged, so the rest of the screen still
        // builds.
        try {
            mostCurrent._actionbar.Initialize("", mostCurrent.activityBA);
            mostCurrent._actionbar.setSubtitle(BA.ObjectToCharSequence("Photo preview"));
            mostCurrent._actionbar.setShowUpIndicator(true);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("Didn't set subtitle");
        }
        // The scroll content takes the width of the effects panel, which is then moved out of the
        // layout and into the scroll view.
        mostCurrent._scrleffects.getPanel().setWidth(mostCurrent._pnleffects.getWidth());
        mostCurrent._pnleffects.RemoveView();
        if (Common.Not(mostCurrent._pnleffects.IsInitialized())) {
            mostCurrent._pnleffects.Initialize(mostCurrent.activityBA, "pnlEffects");
        }
        // The panel sits below an offset equal to the filter label's height, so the label stays
        // visible above the effect buttons.
        mostCurrent._scrleffects.getPanel().AddView(mostCurrent._pnleffects.getObject(), 0, mostCurrent._lblfilter.getHeight(), mostCurrent._pnleffects.getWidth(), mostCurrent._pnleffects.getHeight());
        try {
            // Width over height of the loaded bitmap, e.g. a 3000 x 4000 photo gives 0.75.
            _aspectratio = (double) _originalbitmap.getWidth() / _originalbitmap.getHeight();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            Common.StartActivity(processBA, main.getObject());
            mostCurrent._activity.Finish();
            Common.ToastMessageShow(BA.ObjectToCharSequence("Photo couldn't load correctly"), false);
        }
        // Fit to screen: if the image at full screen height would be wider than the screen, fit it
        // to the width, else to the height. On a 1080 x 1920 screen with ratio 0.75, 1920 x 0.75 =
        // 1440 > 1080, so width 1080, height 1440, left 540 - 540 = 0 and top 960 - 720 = 240.
        if (Common.PerYToCurrent(100.0F, mostCurrent.activityBA) * _aspectratio > Common.PerXToCurrent(100.0F, mostCurrent.activityBA)) {
            Common.Log("portrait");
            _imagewidth = Common.PerXToCurrent(100.0F, mostCurrent.activityBA);
            _imageheight = (int) (_imagewidth / _aspectratio);
            mostCurrent._imgphoto.SetLayout((int) (Common.PerXToCurrent(50.0F, mostCurrent.activityBA) - _imagewidth / 2.0), (int) (Common.PerYToCurrent(50.0F, mostCurrent.activityBA) - _imageheight / 2.0), _imagewidth, _imageheight);
        } else {
            // Example on a 1920 x 1080 screen with ratio 0.75: 1080 x 0.75 = 810 is not above
            // 1920, so height 1080, width 810, left 960 - 405 = 555 and top 0, centring the photo.
            Common.Log("landscape");
            _imageheight = Common.PerYToCurrent(100.0F, mostCurrent.activityBA);
            _imagewidth = (int) (_imageheight * _aspectratio);
            mostCurrent._imgphoto.SetLayout((int) (Common.PerXToCurrent(50.0F, mostCurrent.activityBA) - _imagewidth / 2.0), (int) (Common.PerYToCurrent(50.0F, mostCurrent.activityBA) - _imageheight / 2.0), _imagewidth, _imageheight);
        }
        try {
            mostCurrent._imgphoto.setBitmap(_originalbitmap.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            Common.StartActivity(processBA, main.getObject());
            mostCurrent._activity.Finish();
            Common.ToastMessageShow(BA.ObjectToCharSequence("Photo couldn't load correctly"), false);
        }
        // Billing is set up once per process and only for unlicensed users; its events arrive as
        // the manager_* subs below.
        if (_firsttime) {
            if (statemanager._getsetting(mostCurrent.activityBA, "lisenced", "False").equals("False")) {
                market._manager.Initialize(processBA, "manager", market._publickey);
                market._manager.setDebugLogging(true);
            }
        }
        // The floating menu and the action bar items are built only once the layout exists.
        _setupmenuevents();
        // Alpha animation from 0.8 to 1 over 500 ms, replayed on the image view whenever a new
        // filter result is shown.
        mostCurrent._fadeanimation.InitializeAlpha(mostCurrent.activityBA, "", 0.8F, 1.0F);
        mostCurrent._fadeanimation.setDuration(500L);
        return "";
    }

    /**
     * Back key logic that mirrors the action bar arrow; returning true consumes the key, while
     * false lets HandleKeyDelayed treat it as unhandled.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._scrleffects.getVisible()) {
                try {
                    mostCurrent._actionbar.setSubtitle(BA.ObjectToCharSequence("Photo preview"));
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.Log("Didn't set subtitle");
                }
                if (mostCurrent._effectpanel.IsInitialized()) {
                    mostCurrent._effectpanel.RemoveView();
                }
                mostCurrent._scrleffects.SetVisibleAnimated(300, false);
                mostCurrent._lblfilter.SetVisibleAnimated(300, false);
                mostCurrent._seekfilter.SetVisibleAnimated(300, false);
                mostCurrent._fam.showMenuButton(true);
                return true;
            } else if (mostCurrent._fam.isOpened()) {
                mostCurrent._fam.close(true);
                return true;
            } else {
                switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("Back to camera?"), BA.ObjectToCharSequence(""), "Yes", "", "No", (Bitmap) Common.Null, mostCurrent.activityBA), DialogResponse.POSITIVE, DialogResponse.CANCEL)) {
                    // After Yes the method falls through and returns false, so
                    // HandleKeyDelayed.runDirectly also calls finish on this instance.
                    case 0:
                        mostCurrent._activity.Finish();
                        Common.StartActivity(processBA, "Main");
                        break;
                    case 1:
                        return true;
                    default:
                        return true;
                }
            }
        }
        // Keys other than back are never consumed here.
        return false;
    }

    /**
     * Only when the user leaves for good: reset the shared static state so the next photo starts
     * clean, and release every bitmap including the rotate module's. A pause without closing keeps
     * them for the next resume.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        if (_userclosed) {
            // The next visit may show an interstitial again.
            _adpending = true;
            _currentfilter = "";
            _isrotated = false;
            _workingbitmap.setObject((Bitmap) Common.Null);
            _originalbitmap.setObject((Bitmap) Common.Null);
            // A failure releasing the rotate module's bitmap is only logged, so the rest of the
            // cleanup still runs.
            try {
                rotate._mutablebitmap.setObject((Bitmap) Common.Null);
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.Log("Rotate.bm did not deleted");
            }
            _processedbitmap.setObject((Bitmap) Common.Null);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Rebuilt from the starter module's current photo name on each resume.
        _imagefilename = starter._photoname + ".jpeg";
        // With a filter active the last result is shown again; with none, the image view keeps
        // whatever it already shows.
        if (!_currentfilter.equals("")) {
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
        }
        Reflection _r = new Reflection();
        // Logs free and maximum heap in MB (bytes divided by 1,048,576) through reflection on
        // java.lang.Runtime.
        _r.Target = _r.RunStaticMethod("java.lang.Runtime", "getRuntime", (Object[]) Common.Null, (String[]) Common.Null);
        Common.LogColor("Free Memory = " + BA.NumberToString(BA.ObjectToNumber(_r.RunMethod("freeMemory")) / 1.048576E06) + " MB", Colors.Red);
        Common.LogColor("Max Memory = " + BA.NumberToString(BA.ObjectToNumber(_r.RunMethod("maxMemory")) / 1.048576E06) + " MB", Colors.Red);
        mostCurrent._progressbar1.setVisible(false);
        // Hides the loading dialog that was shown from activity_create.
        Common.ProgressDialogHide();
        return "";
    }

    /**
     * Opens the effects strip, label and seek bar and hides the floating menu button; the bar
     * stays disabled until an adjustable effect is picked.
     */
    public static String _btnadjust_click() throws Exception {
        mostCurrent._scrleffects.SetVisibleAnimated(300, true);
        mostCurrent._lblfilter.SetVisibleAnimated(300, true);
        mostCurrent._fam.hideMenuButton(true);
        mostCurrent._seekfilter.SetVisibleAnimated(300, true);
        mostCurrent._pnleffects.setVisible(true);
        mostCurrent._seekfilter.setEnabled(false);
        return "";
    }

    /**
     * Beautify runs skin smoothing, whose events come back under the prefix hp. The 0..1000 range
     * at 0.1 gives bar max 100, midpoint 50 and value 50 / 0.1 = 500.
     */
    public static String _btnbeauty_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._skinsmoothing.Initialize(mostCurrent.activityBA, "hp");
        mostCurrent._seekfilter.setEnabled(true);
        _setupseekbar(0, 1000, 0.1);
        // The bar is then moved to 0, but _seekvalue keeps 500 until the user drags it, since only
        // a user change recomputes it.
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Beautify";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence("Beautify"));
        // Each filter button may show an interstitial for unlicensed users.
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnblur_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 0..1 at 10: bar max 10, midpoint 5, value 0.5. The blur itself only runs once the
        // bar moves.
        _setupseekbar(0, 1, 10.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Blur";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnbrightness_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range -1..1 at 10: bar max 20, midpoint 10 maps to 10 / 10 - 1 = 0, the neutral value,
        // and each step is 0.1. The bar is not reset to 0 here, so it stays at the midpoint.
        _setupseekbar(-1, 1, 10.0);
        _currentfilter = "Brightness";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btncontrast_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Same -1..1 range and 0.1 step as Brightness.
        _setupseekbar(-1, 1, 10.0);
        _currentfilter = "Contrast";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    /**
     * One-shot effect with no parameter: it runs at once on the calling thread and is skipped
     * while it is already the active filter.
     */
    public static String _btncropcircle_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        if (!_currentfilter.equals("CropCircle")) {
            mostCurrent._cropcircle.Initialize(processBA);
            // The old working bitmap is released before a fresh copy of the original replaces it,
            // so the effect is never applied on top of an earlier result.
            _workingbitmap.setObject((Bitmap) Common.Null);
            _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
            mostCurrent._cropcircle.setImageBitmap(_workingbitmap.getObject());
            _currentfilter = "CropCircle";
            _processedbitmap.setObject((Bitmap) mostCurrent._cropcircle.applyCropCircleTransformation());
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
            mostCurrent._seekfilter.setEnabled(false);
        }
        _maybeshowinterstitial();
        return "";
    }

    public static String _btncrosshatch_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 0..10 at 1: midpoint 5, which _test_now divides by 1000 to a line width of 0.005,
        // while the spacing stays fixed at 0.02.
        _setupseekbar(0, 10, 1.0);
        _currentfilter = "Crosshatch";
        mostCurrent._crosshatchfilter.Initialize(processBA);
        mostCurrent._crosshatchfilter.setCrossHatchSpacing(0.02F);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    /**
     * Asks first; on Yes deletes the cached capture, the jpeg and the last saved copy, rescans
     * media and returns to Main even if a delete failed.
     */
    public static String _btndelete_click() throws Exception {
        String _temp = starter._photoname + ".jpeg";
        switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("Do you want to delete photo?"), BA.ObjectToCharSequence(""), "Yes", "", "No", (Bitmap) Common.Null, mostCurrent.activityBA), DialogResponse.POSITIVE, DialogResponse.CANCEL)) {
            case 0:
                try {
                    // The cache copy has no extension, while the photo directory copy carries
                    // .jpeg.
                    File.Delete(starter._cachedir, starter._photoname);
                    File.Delete(starter._photodir, _temp);
                    File.Delete(starter._photodir, _savedfilename);
                    _refreshmediascanner();
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Photo deleted"), false);
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Something went wrong with photo delete"), false);
                }
                Common.StartActivity(processBA, "Main");
                mostCurrent._activity.Finish();
                break;
            case 1:
                return BA.ObjectToString(true);
            default:
                return BA.ObjectToString(true);
        }
        return "";
    }

    public static String _btndistortion_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 1..10 at 1: bar max 9, integer midpoint 4 maps to 5, which _test_now divides by 10
        // to a radius of 0.5. The bulge is centred in the middle of the image.
        _setupseekbar(1, 10, 1.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Distortion";
        mostCurrent._distortionfilter.Initialize(processBA);
        mostCurrent._distortionfilter.setCenterX(0.5F);
        mostCurrent._distortionfilter.setCenterY(0.5F);
        mostCurrent._distortionfilter.setDistortionScale(0.75F);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnemboss_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range -1..1 at 10 like Brightness; the mapped value becomes the emboss intensity in
        // _test_now.
        _setupseekbar(-1, 1, 10.0);
        _currentfilter = "Emboss";
        mostCurrent._embossfilter.Initialize(processBA);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnexposure_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Same -1..1 range as Brightness; ImageProcessing applies the exposure on the working
        // bitmap.
        _setupseekbar(-1, 1, 10.0);
        _currentfilter = "Exposure";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    /**
     * One-shot like CropCircle, but ImageProcessing returns a new wrapper, so _processedbitmap is
     * reassigned rather than filled.
     */
    public static String _btngrey_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        if (!_currentfilter.equals("Grey")) {
            _currentfilter = "Grey";
            _workingbitmap.setObject((Bitmap) Common.Null);
            _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
            _processedbitmap = mostCurrent._imageprocessing.GreyScale(_workingbitmap);
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
            mostCurrent._seekfilter.setEnabled(false);
        }
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnhalftone_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        // One-shot with a fixed dot width; skipped while Halftone is already active.
        if (!_currentfilter.equals("Halftone")) {
            _currentfilter = "Halftone";
            mostCurrent._halftonefilter.Initialize(processBA);
            _workingbitmap.setObject((Bitmap) Common.Null);
            _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
            mostCurrent._halftonefilter.setImageBitmap(_workingbitmap.getObject());
            mostCurrent._halftonefilter.setFractionalWidthOfAPixel(9e-05F);
            _processedbitmap.setObject((Bitmap) mostCurrent._halftonefilter.applyHalftoneFilterTransformation());
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
            mostCurrent._seekfilter.setEnabled(false);
        }
        _maybeshowinterstitial();
        return "";
    }

    public static String _btninvert_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        // One-shot; ImageProcessing returns a new inverted wrapper.
        if (!_currentfilter.equals("Invert")) {
            _currentfilter = "Invert";
            _workingbitmap.setObject((Bitmap) Common.Null);
            _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
            _processedbitmap = mostCurrent._imageprocessing.Invert(_workingbitmap);
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
            mostCurrent._seekfilter.setEnabled(false);
        }
        _maybeshowinterstitial();
        return "";
    }

    /**
     * Clears the filter name so save treats the photo as unfiltered, and shows _originalbitmap,
     * which after a rotation is the rotated image.
     */
    public static String _btnnormal_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        _currentfilter = "";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence("Normal"));
        mostCurrent._imgphoto.setBitmap(_originalbitmap.getObject());
        mostCurrent._seekfilter.setEnabled(false);
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnpixelation_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 0..50 at 1: the midpoint 25 becomes the pixel size.
        _setupseekbar(0, 50, 1.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Pixelation";
        mostCurrent._pixelationfilter.Initialize(processBA);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnpromo_click() throws Exception {
        // The promo button starts the same ad-free purchase as the menu entry.
        _purchaseadfree();
        return "";
    }

    public static String _btnrefraction_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 1..5 at 10: bar max 40, midpoint 20 maps to 3; _seekfilter_valuechanged divides by
        // 10 before starting the thread, so the sphere radius is 0.3.
        _setupseekbar(1, 5, 10.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Refraction";
        mostCurrent._refractionfilter.Initialize(processBA);
        mostCurrent._refractionfilter.setCenterX(0.5F);
        mostCurrent._refractionfilter.setCenterY(0.5F);
        mostCurrent._refractionfilter.setRefractiveIndex(0.3F);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnremove_click() throws Exception {
        _purchaseadfree();
        return "";
    }

    public static String _btnroundcorner_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 0..500 at 0.1: bar max 50, midpoint 25 maps to 250 as corner radius, and each step
        // adds 10.
        _setupseekbar(0, 500, 0.1);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Round";
        mostCurrent._roundedcorners.Initialize(processBA);
        mostCurrent._roundedcorners.setCornerType(0);
        mostCurrent._roundedcorners.setImageMargin(5);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    /**
     * Builds the file name from the photo name, _Rotated when rotated and the filter name. For
     * photo P with filter Toon: P_Toon.jpeg; rotated only: P_Rotated.jpeg; both:
     * P_Rotated_Toon.jpeg. Unrotated with no filter keeps the previous name.
     */
    public static String _btnsave_click() throws Exception {
        if (!_isrotated && (!_currentfilter.equals("") && !_currentfilter.equals("Normal"))) {
            _savedfilename = starter._photoname + "_" + _currentfilter + ".jpeg";
        } else if (_isrotated && (_currentfilter.equals("") || _currentfilter.equals("Normal"))) {
            _savedfilename = starter._photoname + "_Rotated.jpeg";
        } else if (_isrotated && (!_currentfilter.equals("") || !_currentfilter.equals("Normal"))) {
            _savedfilename = starter._photoname + "_Rotated_" + _currentfilter + ".jpeg";
        }
        try {
            // With neither a filter nor a rotation there is nothing new, and the user is told the
            // photo is already saved.
            if (!_currentfilter.equals("") && !_currentfilter.equals("Normal") || _isrotated) {
                // An unrotated filtered file that already exists is not written again.
                if (File.Exists(starter._photodir, _savedfilename) && !_isrotated) {
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Photo is already saved  ✓"), false);
                } else if (!_currentfilter.equals("") && !_currentfilter.equals("Normal") || !_isrotated) {
                    if (!_currentfilter.equals("") || !_currentfilter.equals("Normal")) {
                        // Saves only when the file is missing: the save toast appears, the
                        // displayed bitmap is copied into _processedbitmap and the savingfilter
                        // service is started.
                        if (!File.Exists(starter._photodir, _savedfilename)) {
                            mostCurrent._progress_save.show(mostCurrent.activityBA);
                            _processedbitmap.setObject(mostCurrent._imgphoto.getBitmap());
                            Common.StartService(processBA, savingfilter.getObject());
                        }
                    }
                } else {
                    // Rotated without a filter: an existing file is overwritten only after the
                    // user confirms.
                    if (File.Exists(starter._photodir, _savedfilename)) {
                        switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("Rotated photo is already saved. Do you want to save it again?"), BA.ObjectToCharSequence(""), "Yes", "", "No", (Bitmap) Common.Null, mostCurrent.activityBA), DialogResponse.POSITIVE, DialogResponse.CANCEL)) {
                            case 0:
                                mostCurrent._progress_save.show(mostCurrent.activityBA);
                                _processedbitmap.setObject(mostCurrent._imgphoto.getBitmap());
                                Common.StartService(processBA, savingfilter.getObject());
                                break;
                            case 1:
                                return BA.ObjectToString(true);
                            default:
                                return BA.ObjectToString(true);
                        }
                    } else {
                        mostCurrent._progress_save.show(mostCurrent.activityBA);
                        _processedbitmap.setObject(mostCurrent._imgphoto.getBitmap());
                        Common.StartService(processBA, savingfilter.getObject());
                    }
                }
            } else {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Photo is already saved  ✓"), false);
            }
        } catch (Exception e) {
            // A failure while starting the save switches the save toast to its error state.
            processBA.setLastException(e);
            mostCurrent._progress_save.Error(mostCurrent.activityBA);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Saving photo failed  ✘"), false);
        }
        return "";
    }

    /**
     * Sepia has no bar: it goes straight to the filter thread with the current _seekvalue, which
     * _test_now ignores for this filter.
     */
    public static String _btnsepia_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        _currentfilter = "Sepia";
        // Any pass still running is interrupted before a new one starts.
        mostCurrent._filterthread.Interrupt();
        // Schedules the Progress_Dialog sub on the UI thread, which shows the applying toast.
        mostCurrent._filterthread.RunOnGuiThread("Progress_Dialog", mostCurrent._threadargs);
        mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        mostCurrent._seekfilter.setEnabled(false);
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnsketch_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        // One-shot; skipped while Sketch is already the active filter.
        if (!_currentfilter.equals("Sketch")) {
            mostCurrent._sketchfilter.Initialize(processBA);
            _workingbitmap.setObject((Bitmap) Common.Null);
            _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
            mostCurrent._sketchfilter.setImageBitmap(_workingbitmap.getObject());
            _currentfilter = "Sketch";
            _processedbitmap.setObject((Bitmap) mostCurrent._sketchfilter.applySketchFilterTransformation());
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
            mostCurrent._seekfilter.setEnabled(false);
        }
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnsobel_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 0..20 at 1: the midpoint 10 becomes the edge line size.
        _setupseekbar(0, 20, 1.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Sobel";
        mostCurrent._sobelfilter.Initialize(processBA);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnsphere_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 1..5 at 10 as for Refraction, so radius 0.3 at the midpoint; the refractive index
        // stays fixed at 0.65.
        _setupseekbar(1, 5, 10.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Sphere";
        mostCurrent._glassspherefilter.Initialize(processBA);
        mostCurrent._glassspherefilter.setCenterX(0.5F);
        mostCurrent._glassspherefilter.setCenterY(0.5F);
        mostCurrent._glassspherefilter.setRefractiveIndex(0.65F);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnswirl_click() throws Exception {
        // Unlike the other buttons it keeps no guard against an old overlay until further down.
        // Range 1..10 at 1 gives midpoint 5, which _test_now divides by 10 to an angle of 0.5; the
        // radius stays fixed at 0.3.
        mostCurrent._seekfilter.setEnabled(true);
        _setupseekbar(1, 10, 1.0);
        mostCurrent._seekfilter.setValue(0);
        mostCurrent._swirlfilter.Initialize(processBA);
        mostCurrent._swirlfilter.setCenterX(0.5F);
        mostCurrent._swirlfilter.setCenterY(0.5F);
        mostCurrent._swirlfilter.setSwirlRadius(0.3F);
        _currentfilter = "Swirl";
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        // Touch panel over the photo that moves the swirl centre; a panel from an earlier tap goes first
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        // Events of the overlay use the prefix panelEffect, which routes touches to
        // _paneleffect_touch.
        mostCurrent._effectpanel.Initialize(mostCurrent.activityBA, "panelEffect");
        // The overlay takes the image view's bounds, so touch coordinates are relative to the
        // photo.
        mostCurrent._activity.AddView(mostCurrent._effectpanel.getObject(), mostCurrent._imgphoto.getLeft(), mostCurrent._imgphoto.getTop(), mostCurrent._imgphoto.getWidth(), mostCurrent._imgphoto.getHeight());
        // Strip, label and bar are raised again so the new overlay does not cover them.
        mostCurrent._scrleffects.BringToFront();
        mostCurrent._lblfilter.BringToFront();
        mostCurrent._seekfilter.BringToFront();
        _maybeshowinterstitial();
        return "";
    }

    public static String _btntoon_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        mostCurrent._seekfilter.setEnabled(true);
        // Range 1..20 at 1: bar max 19, integer midpoint 9 maps to 10 quantization levels; the
        // edge threshold stays fixed at 0.2.
        _setupseekbar(1, 20, 1.0);
        mostCurrent._seekfilter.setValue(0);
        _currentfilter = "Toon";
        mostCurrent._toonfilter.Initialize(processBA);
        mostCurrent._toonfilter.setThreshold(0.2F);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        _maybeshowinterstitial();
        return "";
    }

    public static String _btnvignette_click() throws Exception {
        if (mostCurrent._effectpanel.IsInitialized()) {
            mostCurrent._effectpanel.RemoveView();
        }
        // One-shot; centred vignette that fades from 0.1 to 0.8 with a fixed colour.
        if (!_currentfilter.equals("Vignette")) {
            mostCurrent._vignettefilter.Initialize(processBA);
            _workingbitmap.setObject((Bitmap) Common.Null);
            _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
            mostCurrent._vignettefilter.setImageBitmap(_workingbitmap.getObject());
            mostCurrent._vignettefilter.setCenterX(0.5F);
            mostCurrent._vignettefilter.setCenterY(0.5F);
            mostCurrent._vignettefilter.setVignetteStart(0.1F);
            mostCurrent._vignettefilter.setVignetteEnd(0.8F);
            mostCurrent._vignettefilter.setVignetteColor(new float[]{0.2F, 0.0F, 0.2F});
            _currentfilter = "Vignette";
            _processedbitmap.setObject((Bitmap) mostCurrent._vignettefilter.applyVignetteFilterTransformation());
            mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
            mostCurrent._seekfilter.setEnabled(false);
        }
        _maybeshowinterstitial();
        return "";
    }

    // Scales the original bitmap; the passed bitmap itself is not used
    public static CanvasWrapper.BitmapWrapper _scalebitmap(CanvasWrapper.BitmapWrapper _img, int _width, int _height, boolean _filter) throws Exception {
        // Calls the static Bitmap.createScaledBitmap through JavaObject; _filter chooses filtered
        // scaling.
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("android.graphics.Bitmap");
        return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) _jo.RunMethod("createScaledBitmap", new Object[]{_originalbitmap.getObject(), _width, _height, _filter}));
    }

    public static String _delete_click() throws Exception {
        // The Delete menu item raises delete_click, which shares the confirm-and-delete flow.
        _btndelete_click();
        return "";
    }

    /**
     * Both a floating button and its label view raise this; either way the label text selects the
     * action.
     */
    public static String _fab_onclick(Object _view) throws Exception {
        if (_view instanceof FloatingActionButton) {
            FloatingActionButtonWrapper _fab = new FloatingActionButtonWrapper();
            _fab.setObject((FloatingActionButton) _view);
            Common.Log("fab_onClick(" + Common.SmartStringFormatter("", _fab.getLabelText()) + ")");
            _handlemenuaction(_fab.getLabelText());
        }
        if (_view instanceof TextView) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.setObject((TextView) _view);
            Common.Log("fab_onClick(Label: " + Common.SmartStringFormatter("", _lbl.getText()) + ")");
            _handlemenuaction(_lbl.getText());
        }
        return "";
    }

    public static String _fam_onclick(Object _view) throws Exception {
        // Toggles the floating menu open or closed with animation.
        FloatingActionButtonWrapper _fab = new FloatingActionButtonWrapper();
        _fab.setObject((FloatingActionButton) _view);
        Common.Log("fam_onClick(" + Common.SmartStringFormatter("", _fab.getObject()) + ")");
        mostCurrent._fam.toggle(true);
        return "";
    }

    public static String _fam_onmenutoggle(boolean _isopen) throws Exception {
        Common.Log("fam_onMenuToggle(" + Common.SmartStringFormatter("", _isopen) + ")");
        return "";
    }

    /**
     * Builds the floating action menu and the action bar items. Each button's label text is also
     * its action key in _handlemenuaction, so renaming a label changes what it does.
     */
    public static String _setupmenuevents() throws Exception {
        mostCurrent._menubuttons.Initialize();
        mostCurrent._fam.setActivityHeight(Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._fam.setActivityWidth(Common.PerXToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._fam.setMenuButtonColorNormal(mostCurrent._materialcolors.getmd_orange_500());
        mostCurrent._fam.setMenuButtonColorPressed(mostCurrent._materialcolors.getmd_orange_700());
        mostCurrent._fam.setMenuButtonColorRipple(mostCurrent._materialcolors.getmd_orange_300());
        mostCurrent._fam.Invalidate();
        // The labels Mööp 1 and Mööp 2 match no case in _handlemenuaction, so tapping these
        // buttons only logs.
        FloatingActionButtonWrapper _fab = new FloatingActionButtonWrapper();
        _fab.Initialize(processBA, "fab");
        _fab.setIconDrawable("ic_delete_white_24dp");
        _fab.setColor(Colors.Blue);
        _fab.setColorDisabled(Colors.LightGray);
        _fab.setColorNormal(Colors.Green);
        _fab.setColorPressed(Colors.Magenta);
        _fab.setColorRipple(Colors.White);
        _fab.setButtonSize(1);
        _fab.setShowShadow(true);
        _fab.showButtonInMenu(true);
        _fab.setLabelText("Mööp 1");
        mostCurrent._fam.addMenuButton(_fab.getObject());
        FloatingActionButtonWrapper _fab2 = new FloatingActionButtonWrapper();
        _fab2.Initialize(processBA, "fab");
        _fab2.setIconDrawable("ic_delete_white_24dp");
        _fab2.setColor(Colors.Blue);
        _fab2.setColorDisabled(Colors.LightGray);
        _fab2.setColorNormal(Colors.Green);
        _fab2.setColorPressed(Colors.Magenta);
        _fab2.setColorRipple(Colors.White);
        _fab2.setButtonSize(0);
        _fab2.setShowShadow(true);
        _fab2.showButtonInMenu(true);
        _fab2.setLabelText("Mööp 2");
        mostCurrent._fam.addMenuButton(_fab2.getObject());
        // Rotate goes into the floating menu when the screen is taller than wide, otherwise into
        // the action bar, whose click raises rotate_click.
        if (Common.PerYToCurrent(100.0F, mostCurrent.activityBA) > Common.PerXToCurrent(100.0F, mostCurrent.activityBA)) {
            FloatingActionButtonWrapper _fab3 = new FloatingActionButtonWrapper();
            _fab3.Initialize(processBA, "fab");
            _fab3.setIconDrawable("ic_rotate_90_white_24dp");
            _fab3.setColor(mostCurrent._materialcolors.getmd_indigo_500());
            _fab3.setColorDisabled(mostCurrent._materialcolors.getmd_grey_500());
            _fab3.setColorNormal(mostCurrent._materialcolors.getmd_indigo_500());
            _fab3.setColorPressed(mostCurrent._materialcolors.getmd_indigo_700());
            _fab3.setColorRipple(mostCurrent._materialcolors.getmd_indigo_300());
            _fab3.setButtonSize(1);
            _fab3.setShowShadow(true);
            _fab3.showButtonInMenu(true);
            _fab3.setLabelText("Rotate");
            mostCurrent._fam.addMenuButton(_fab3.getObject());
            mostCurrent._menubuttons.Add(_fab3.getObject());
        } else {
            mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Rotate"), "Rotate", (Bitmap) Common.Null, true);
        }
        // Action bar items; clicks raise delete_click, save_click and gallery_click through
        // B4AMenuItemsClickListener.
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Delete"), "Delete", (Bitmap) Common.Null, true);
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Save"), "Save", (Bitmap) Common.Null, true);
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Gallery"), "Gallery", (Bitmap) Common.Null, true);
        FloatingActionButtonWrapper _fabfilters = new FloatingActionButtonWrapper();
        _fabfilters.Initialize(processBA, "fab");
        _fabfilters.setIconDrawable("ic_image_filter_vintage_white_24dp");
        _fabfilters.setColor(mostCurrent._materialcolors.getmd_lime_500());
        _fabfilters.setColorDisabled(mostCurrent._materialcolors.getmd_grey_500());
        _fabfilters.setColorNormal(mostCurrent._materialcolors.getmd_lime_500());
        _fabfilters.setColorPressed(mostCurrent._materialcolors.getmd_lime_700());
        _fabfilters.setColorRipple(mostCurrent._materialcolors.getmd_lime_300());
        _fabfilters.setButtonSize(1);
        _fabfilters.setShowShadow(true);
        _fabfilters.showButtonInMenu(true);
        _fabfilters.setLabelText("Photo filters");
        mostCurrent._fam.addMenuButton(_fabfilters.getObject());
        mostCurrent._menubuttons.Add(_fabfilters.getObject());
        FloatingActionButtonWrapper _fabeffects = new FloatingActionButtonWrapper();
        _fabeffects.Initialize(processBA, "fab");
        _fabeffects.setIconDrawable("ic_image_filter_black_white_white_24dp");
        _fabeffects.setColor(mostCurrent._materialcolors.getmd_purple_500());
        _fabeffects.setColorDisabled(mostCurrent._materialcolors.getmd_grey_500());
        _fabeffects.setColorNormal(mostCurrent._materialcolors.getmd_purple_500());
        _fabeffects.setColorPressed(mostCurrent._materialcolors.getmd_purple_700());
        _fabeffects.setColorRipple(mostCurrent._materialcolors.getmd_purple_300());
        _fabeffects.setButtonSize(1);
        _fabeffects.setShowShadow(true);
        _fabeffects.showButtonInMenu(true);
        _fabeffects.setLabelText("Photo effects");
        mostCurrent._fam.addMenuButton(_fabeffects.getObject());
        mostCurrent._menubuttons.Add(_fabeffects.getObject());
        // The purchase button only appears while the app is unlicensed.
        if (statemanager._getsetting(mostCurrent.activityBA, "lisenced", "False").equals("False")) {
            FloatingActionButtonWrapper _fabpromo = new FloatingActionButtonWrapper();
            _fabpromo.Initialize(processBA, "fab");
            _fabpromo.setIconDrawable("ic_comment_check_outline_white_24dp");
            _fabpromo.setColor(mostCurrent._materialcolors.getmd_pink_500());
            _fabpromo.setColorDisabled(mostCurrent._materialcolors.getmd_grey_500());
            _fabpromo.setColorNormal(mostCurrent._materialcolors.getmd_pink_500());
            _fabpromo.setColorPressed(mostCurrent._materialcolors.getmd_pink_700());
            _fabpromo.setColorRipple(mostCurrent._materialcolors.getmd_pink_300());
            _fabpromo.setButtonSize(1);
            _fabpromo.setShowShadow(true);
            _fabpromo.showButtonInMenu(true);
            _fabpromo.setLabelText("Remove Ads!");
            mostCurrent._fam.addMenuButton(_fabpromo.getObject());
            mostCurrent._menubuttons.Add(_fabpromo.getObject());
        }
        // Screens under 6 inches place the menu at 45 percent of the width; larger ones put it at
        // the top and 60 percent across.
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
            mostCurrent._fam.setLeft(Common.PerXToCurrent(45.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._fam.setTop(0);
            mostCurrent._fam.setLeft(Common.PerXToCurrent(60.0F, mostCurrent.activityBA));
        }
        mostCurrent._fam.setOpenDirection(0);
        mostCurrent._fam.setLabelsPosition(0);
        mostCurrent._fam.Invalidate();
        mostCurrent._fam.showMenuButton(true);
        return "";
    }

    /**
     * Asks the Android media scanner about the photo and the saved copy so galleries pick up
     * changes such as deletes.
     */
    public static String _refreshmediascanner() throws Exception {
        String _t = starter._photoname + ".jpeg";
        JavaObject _context = new JavaObject();
        // The application context is read from the static BA field, since MediaScannerConnection
        // needs a Context.
        _context.setObject(_context.InitializeStatic("anywheresoftware.b4a.BA").GetField("applicationContext"));
        String[] _paths = new String[2];
        _paths[0] = File.Combine(starter._photodir, _t);
        _paths[1] = File.Combine(starter._photodir, _savedfilename);
        JavaObject _c = new JavaObject();
        _c.InitializeStatic("android.media.MediaScannerConnection");
        for (String _path : _paths) {
            _c.RunMethod("scanFile", new Object[]{_context.getObject(), _paths, Common.Null, Common.Null});
        }
        return "";
    }

    public static String _gallery_click() throws Exception {
        IntentWrapper _it = new IntentWrapper();
        _it.Initialize(_it.ACTION_VIEW, "");
        _it.SetType("image/*");
        Common.StartActivity(processBA, _it.getObject());
        return "";
    }

    /**
     * Instance globals, raised before activity_create: each new activity gets fresh wrappers and a
     * reset image size and seek mapping, while the bitmaps and filter name, which are process
     * globals, survive.
     */
    public static String _globals() throws Exception {
        mostCurrent._applyprogresstoast = new ProgressLoadToast();
        mostCurrent._progress_save = new ProgressLoadToast();
        _aspectratio = 0;
        _imagewidth = 0;
        _imageheight = 0;
        mostCurrent._imgphoto = new ImageViewWrapper();
        mostCurrent._actionbar = new StdActionBar();
        mostCurrent._scrleffects = new HorizontalScrollViewWrapper();
        mostCurrent._pnleffects = new PanelWrapper();
        mostCurrent._btnswirl = new ButtonWrapper();
        mostCurrent._btnbrightness = new ButtonWrapper();
        mostCurrent._btncontrast = new ButtonWrapper();
        mostCurrent._btnemboss = new ButtonWrapper();
        mostCurrent._btnsphere = new ButtonWrapper();
        mostCurrent._btnblur = new ButtonWrapper();
        mostCurrent._btngrey = new ButtonWrapper();
        mostCurrent._btnhalftone = new ButtonWrapper();
        mostCurrent._btninvert = new ButtonWrapper();
        mostCurrent._btnsobel = new ButtonWrapper();
        mostCurrent._btnexposure = new ButtonWrapper();
        mostCurrent._btnrefraction = new ButtonWrapper();
        mostCurrent._btncrosshatch = new ButtonWrapper();
        mostCurrent._btnroundcorner = new ButtonWrapper();
        mostCurrent._btnsepia = new ButtonWrapper();
        mostCurrent._btnvignette = new ButtonWrapper();
        mostCurrent._btncropcircle = new ButtonWrapper();
        mostCurrent._btnsketch = new ButtonWrapper();
        mostCurrent._btndistortion = new ButtonWrapper();
        mostCurrent._btntoon = new ButtonWrapper();
        mostCurrent._btnpixelation = new ButtonWrapper();
        mostCurrent._btnnormal = new ButtonWrapper();
        mostCurrent._imageeffects = new RSImageEffects();
        mostCurrent._materialcolors = new MaterialColors();
        mostCurrent._filterthread = new Threading();
        // Empty argument array, so the loop below never runs.
        mostCurrent._threadargs = new Object[0];
        int length = mostCurrent._threadargs.length;
        for (int i = 0; i < length; i++) {
            mostCurrent._threadargs[i] = new Object();
        }
        mostCurrent._xmllayoutbuilder = new XmlLayoutBuilder();
        mostCurrent._roundedcorners = new RoundedCornersWrapper();
        mostCurrent._sketchfilter = new SketchFilterWrapper();
        mostCurrent._pixelationfilter = new PixelationFilterWrapper();
        mostCurrent._toonfilter = new ToonFilterWrapper();
        mostCurrent._cropcircle = new CropCircleWrapper();
        mostCurrent._vignettefilter = new VignetteFilterWrapper();
        mostCurrent._swirlfilter = new SwirlFilterWrapper();
        mostCurrent._distortionfilter = new BuldgeDistortionFilterWrapper();
        mostCurrent._crosshatchfilter = new CrosshatchFilterWrapper();
        mostCurrent._glassspherefilter = new GlassSphereFilterWrapper();
        mostCurrent._refractionfilter = new SphereRefractionFilterWrapper();
        mostCurrent._embossfilter = new EmbossFilterWrapper();
        mostCurrent._sobelfilter = new SobelEdgeDetectionFilterWrapper();
        mostCurrent._halftonefilter = new HalftoneFilterWrapper();
        mostCurrent._btnpromo = new ButtonWrapper();
        _imagefilename = "";
        mostCurrent._imageprocessing = new ImageProcessing();
        mostCurrent._seekfilter = new SeekBarWrapper();
        mostCurrent._lblfilter = new LabelWrapper();
        _seekmin = 0f;
        _seekmultiplier = 0f;
        _seekvalue = 0f;
        mostCurrent._menubuttons = new List();
        mostCurrent._fam = new FloatingActionMenuWrapper();
        mostCurrent._effectpanel = new PanelWrapper();
        mostCurrent._fadeanimation = new AnimationPlusWrapper();
        mostCurrent._btnpoly = new ButtonWrapper();
        mostCurrent._skinsmoothing = new HighPassSkinSmoothing();
        mostCurrent._interstitial = new AdViewWrapper.InterstitialAdWrapper();
        _adpending = false;
        mostCurrent._btnbeauty = new ButtonWrapper();
        mostCurrent._httpclient = new OkHttpClientWrapper();
        mostCurrent._progressbar1 = new ProgressBarWrapper();
        return "";
    }

    /**
     * Result event of skin smoothing for Beautify; the image and fade are handled here because
     * _thread1_ended skips Beautify.
     */
    public static String _hp_image_processed(Object _image) throws Exception {
        _processedbitmap.setObject((Bitmap) _image);
        mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
        mostCurrent._fadeanimation.Start(mostCurrent._imgphoto.getObject());
        return "";
    }

    public static String _iad_adclosed() throws Exception {
        // Preloads the next interstitial once one has been closed.
        if (mostCurrent._interstitial.IsInitialized()) {
            mostCurrent._interstitial.LoadAd();
        }
        return "";
    }

    public static String _iad_failedtoreceivead(String _errorcode) throws Exception {
        Common.LogColor("not Received - Error Code: " + _errorcode, Colors.Red);
        return "";
    }

    public static String _iad_receivead() throws Exception {
        Common.LogColor("Received", Colors.Red);
        // On a received ad while the flag is set, a 1 in 4 chance (Rnd over 0 to 3 hitting 0) to
        // show it; the flag is cleared either way, so later loads are not shown from here.
        if (_adpending) {
            int _rnd = Common.Rnd(0, 4);
            Common.LogColor(BA.NumberToString(_rnd), Colors.Red);
            if (_rnd == 0 && mostCurrent._interstitial.IsInitialized() && mostCurrent._interstitial.getReady()) {
                mostCurrent._interstitial.Show();
            }
            _adpending = false;
        }
        return "";
    }

    public static String _job1_responseerror(OkHttpClientWrapper.OkHttpResponse _response, String _reason, int _statuscode, int _taskid) throws Exception {
        // A failed check leaves the interstitial uninitialized, so this screen instance shows no
        // ads; the response is still released.
        _response.Release();
        return "";
    }

    public static String _job1_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response, int _taskid) throws Exception {
        // Ads are set up only after the check succeeds; events of the interstitial use the prefix
        // iad.
        mostCurrent._interstitial.Initialize(mostCurrent.activityBA, "iad", "ca-app-pub-0000000000000000/0000000000");
        mostCurrent._interstitial.LoadAd();
        _response.Release();
        return "";
    }

    public static String _maybeshowinterstitial() throws Exception {
        // For unlicensed users, a 1 in 5 chance (Rnd over 0 to 4 hitting 0) to show an
        // interstitial that is loaded and ready.
        if (statemanager._getsetting(mostCurrent.activityBA, "lisenced", "False").equals("False") && Common.Rnd(0, 5) == 0 && mostCurrent._interstitial.IsInitialized() && mostCurrent._interstitial.getReady()) {
            mostCurrent._interstitial.Show();
        }
        return "";
    }

    public static String _manager_billingsupported(boolean _supported, String _details) throws Exception {
        Common.Log(BA.ObjectToString(_supported) + ", " + _details);
        Common.Log("Subscriptions supported: " + BA.ObjectToString(market._manager.getSubscriptionsSupported()));
        // When billing is supported, the owned products are requested; they arrive in
        // _manager_ownedproducts.
        if (_supported) {
            market._manager.GetOwnedProducts(processBA);
        }
        return "";
    }

    public static String _manager_ownedproducts(boolean _success, Map _purchases) throws Exception {
        Common.Log("start of Purchases");
        Common.Log("Owned   " + BA.ObjectToString(_success));
        // Sets the licensed flag from the adfree purchase: state 0 stores True, any other state
        // False. An unsuccessful or empty result leaves the setting unchanged.
        if (_success && _purchases.getSize() > 0) {
            BillingManager3.Prchase _prchase = new BillingManager3.Prchase();
            _prchase = (BillingManager3.Prchase) _purchases.Get("adfree");
            if (_prchase.getPurchaseState() == 0) {
                statemanager._setsetting(mostCurrent.activityBA, "lisenced", "True");
            } else {
                statemanager._setsetting(mostCurrent.activityBA, "lisenced", "False");
            }
            Common.Log("licensed:" + statemanager._getstoredsetting(mostCurrent.activityBA, "lisenced"));
        }
        return "";
    }

    public static String _manager_purchasecompleted(boolean _success, BillingManager3.Prchase _purchase) throws Exception {
        // Marks the app licensed, then offers to exit so the next start builds the screen without
        // ads and promo button.
        if (_success) {
            statemanager._setsetting(mostCurrent.activityBA, "lisenced", "True");
            switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("Do you want to restart Selfie Light in order to enable your subscription?"), BA.ObjectToCharSequence(""), "Yes", "", "No", (Bitmap) Common.Null, mostCurrent.activityBA), DialogResponse.POSITIVE, DialogResponse.CANCEL)) {
                case 0:
                    Common.ExitApplication();
                    break;
                case 1:
                    return BA.ObjectToString(true);
                default:
                    return BA.ObjectToString(true);
            }
        }
        return "";
    }

    public static String _paneleffect_touch(int _action, float _x, float _y) throws Exception {
        // Maps touch coordinates to the swirl centre by dividing by 1000, with y first shifted up
        // by 100 dip; an x of 500 gives 0.5.
        mostCurrent._swirlfilter.setCenterX((float) (_x / 1000.0));
        mostCurrent._swirlfilter.setCenterY((float) ((_y - Common.DipToCurrent(100)) / 1000.0));
        // Reruns the filter as if the user had moved the bar, so the swirl follows the finger.
        _seekfilter_valuechanged(mostCurrent._seekfilter.getValue(), true);
        return "";
    }

    /**
     * Process-wide state, set once per process: filter name, rotation flag, saved name and empty
     * bitmap wrappers.
     */
    public static String _process_globals() throws Exception {
        _currentfilter = "";
        _processedbitmap = new CanvasWrapper.BitmapWrapper();
        _originalbitmap = new CanvasWrapper.BitmapWrapper();
        _savedfilename = "";
        _isrotated = false;
        _workingbitmap = new CanvasWrapper.BitmapWrapper();
        return "";
    }

    public static String _progress_diag() throws Exception {
        // Blocking loading dialog; DoEvents lets it draw before the bitmap loading that follows in
        // activity_create.
        Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("Loading masterpiece..."), false);
        Common.DoEvents();
        return "";
    }

    public static String _progress_dialog() throws Exception {
        // Shows the applying toast; filter starts call it through RunOnGuiThread.
        mostCurrent._applyprogresstoast.show(mostCurrent.activityBA);
        return "";
    }

    public static String _progressdialog_failed() throws Exception {
        // Switches the save toast to its failed state.
        mostCurrent._progress_save.Error(mostCurrent.activityBA);
        return "";
    }

    public static String _progressdialog_sucess() throws Exception {
        // Switches the save toast to its success state.
        mostCurrent._progress_save.Success(mostCurrent.activityBA);
        return "";
    }

    public static String _rotate_click() throws Exception {
        _rotatephoto();
        return "";
    }

    /**
     * Rotates a copy of the original by -90 degrees and makes it the new original, so repeated
     * taps keep turning; the filter is cleared and the layout refitted because width and height
     * swap.
     */
    public static String _rotatephoto() throws Exception {
        _workingbitmap.setObject((Bitmap) Common.Null);
        _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
        _workingbitmap = mostCurrent._imageprocessing.Rotate(_workingbitmap, -90.0F);
        // Example: an 810 x 1080 bitmap becomes 1080 x 810, so the ratio goes from 0.75 to about
        // 1.33.
        _aspectratio = (double) _workingbitmap.getWidth() / _workingbitmap.getHeight();
        if (Common.PerYToCurrent(100.0F, mostCurrent.activityBA) * _aspectratio > Common.PerXToCurrent(100.0F, mostCurrent.activityBA)) {
            Common.Log("portrait");
            _imagewidth = Common.PerXToCurrent(100.0F, mostCurrent.activityBA);
            _imageheight = (int) (_imagewidth / _aspectratio);
            mostCurrent._imgphoto.SetLayout((int) (Common.PerXToCurrent(50.0F, mostCurrent.activityBA) - _imagewidth / 2.0), (int) (Common.PerYToCurrent(50.0F, mostCurrent.activityBA) - _imageheight / 2.0), _imagewidth, _imageheight);
        } else {
            Common.Log("landscape");
            _imageheight = Common.PerYToCurrent(100.0F, mostCurrent.activityBA);
            _imagewidth = (int) (_imageheight * _aspectratio);
            mostCurrent._imgphoto.SetLayout((int) (Common.PerXToCurrent(50.0F, mostCurrent.activityBA) - _imagewidth / 2.0), (int) (Common.PerYToCurrent(50.0F, mostCurrent.activityBA) - _imageheight / 2.0), _imagewidth, _imageheight);
        }
        mostCurrent._imgphoto.setBitmap(_workingbitmap.getObject());
        _originalbitmap.setObject((Bitmap) Common.Null);
        // The rotated bitmap now backs both the original and the display; _isrotated keeps it when
        // activity_create runs again.
        _originalbitmap.Initialize3(_workingbitmap.getObject());
        _isrotated = true;
        _currentfilter = "";
        return "";
    }

    public static String _save_click() throws Exception {
        _btnsave_click();
        return "";
    }

    /**
     * Sets the bar up for a range min..max with multiply steps per unit: bar max = (max - min) x
     * multiply, starting at the middle. For -1, 1, 10: max 20, position 10, value 10 / 10 - 1 = 0.
     */
    public static String _setupseekbar(int _min, int _max, double _multiply) throws Exception {
        _seekmin = _min;
        _seekmultiplier = (float) _multiply;
        mostCurrent._seekfilter.setMax((int) ((_max - _min) * _multiply));
        // The integer midpoint truncates, e.g. a max of 9 gives position 4.
        mostCurrent._seekfilter.setValue((int) (mostCurrent._seekfilter.getMax() / 2.0));
        _seekvalue = (float) ((double) mostCurrent._seekfilter.getValue() / _seekmultiplier + _seekmin);
        mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter));
        mostCurrent._seekfilter.SetVisibleAnimated(300, true);
        mostCurrent._lblfilter.SetVisibleAnimated(300, true);
        return "";
    }

    public static String _seekfilter_valuechanged(int _value, boolean _userchanged) throws Exception {
        if (_userchanged) {
            // Same mapping as _setupseekbar; on a -1..1 bar at 10 a position of 14 gives 14 / 10 -
            // 1 = 0.4.
            _seekvalue = (float) ((double) _value / _seekmultiplier + _seekmin);
            // The label shows the filter name and value through NumberFormat with at least 3
            // integer digits and at most 2 fraction digits.
            mostCurrent._lblfilter.setText(BA.ObjectToCharSequence(_currentfilter + ": " + Common.NumberFormat(_seekvalue, 3, 2)));
            // Each adjustable filter follows the same order: show the apply toast, copy the
            // original into _workingbitmap again, give it to the filter object, interrupt any
            // running pass, then start _test_now with the value. Changes not made by the user do
            // nothing.
            switch (BA.switchObjectToInt(_currentfilter, "Beautify", "PRISMA Poly", "Brightness", "Contrast", "Emboss", "Sphere", "Blur", "Sobel", "Exposure", "Refraction", "Crosshatch", "Round", "Distortion", "Toon", "Pixelation", "Swirl")) {
                case 0:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    // Beautify hands the copy to skin smoothing, whose result arrives through
                    // hp_image_processed.
                    mostCurrent._skinsmoothing.setHighPassBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 1:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 2:
                    // The ImageProcessing filters (Brightness, Contrast, Blur, Exposure) read
                    // _workingbitmap directly in _test_now, so no filter object needs the bitmap
                    // here.
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 3:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 4:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._embossfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 5:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._glassspherefilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    // Sphere passes the value divided by 10, so 3 becomes 0.3.
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue / 10.0});
                    break;
                case 6:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 7:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._sobelfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 8:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 9:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._refractionfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue / 10.0});
                    break;
                case 10:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._crosshatchfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 11:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._roundedcorners.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 12:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._distortionfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 13:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._toonfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 14:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._pixelationfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                case 15:
                    mostCurrent._filterthread.RunOnGuiThread(_progress_dialog(), mostCurrent._threadargs);
                    _workingbitmap.setObject((Bitmap) Common.Null);
                    _workingbitmap = mostCurrent._imageprocessing.Copy(_originalbitmap);
                    mostCurrent._swirlfilter.setImageBitmap(_workingbitmap.getObject());
                    mostCurrent._filterthread.Interrupt();
                    mostCurrent._filterthread.Start(Common.Null, "test_now", new Object[]{_seekvalue});
                    break;
                // Other names, including Sepia and the one-shot effects, do not react to the bar.
                default:
                    break;
            }
        }
        return "";
    }

    public static String _handlemenuaction(String _action) throws Exception {
        // Maps floating menu labels to actions; any other label does nothing.
        switch (BA.switchObjectToInt(_action, "Rotate", "Photo filters", "Photo effects", "Remove Ads!")) {
            case 0:
                _rotatephoto();
                break;
            case 1:
                // Photo filters opens the filters activity.
                Common.StartActivity(processBA, filters.getObject());
                break;
            case 2:
                // Photo effects opens the effects strip and the seek bar.
                _btnadjust_click();
                break;
            case 3:
                _btnremove_click();
                break;
            default:
                break;
        }
        return "";
    }

    public static String _purchaseadfree() throws Exception {
        try {
            // Starts a purchase through the market module's billing manager while unlicensed; the
            // result comes back as manager_purchasecompleted.
            if (statemanager._getsetting(mostCurrent.activityBA, "lisenced", "False").equals("False")) {
                market._manager.RequestPayment(processBA, market._productid, market._producttype, market._developerpayload);
            } else {
                Common.Msgbox(BA.ObjectToCharSequence("You have already purchased this pack. More filters are coming..."), BA.ObjectToCharSequence("Thank you!"), mostCurrent.activityBA);
            }
        } catch (Exception e) {
            // Any error is logged and shown as a toast asking to connect an account.
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Connect a Google Account"), false);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    // Runs on the filter thread and applies the current filter with the given value
    public static String _test_now(Object _x) throws Exception {
        // Most cases set one parameter from _x and run the transformation on the bitmap handed to
        // the filter earlier; results land in _processedbitmap for _thread1_ended. The
        // ImageProcessing cases reassign the wrapper instead of filling it.
        switch (BA.switchObjectToInt(_currentfilter, "Beautify", "Brightness", "Contrast", "Emboss", "Sphere", "Blur", "Sobel", "Exposure", "Refraction", "Crosshatch", "Round", "Sepia", "CropCircle", "Sketch", "Distortion", "Toon", "Pixelation", "Swirl")) {
            case 0:
                mostCurrent._skinsmoothing.setSmoothness((float) BA.ObjectToNumber(_x));
                mostCurrent._skinsmoothing.startHighPassSkinSmoothing();
                break;
            case 1:
                _processedbitmap = mostCurrent._imageprocessing.Brightness(_workingbitmap, (float) BA.ObjectToNumber(_x));
                break;
            case 2:
                _processedbitmap = mostCurrent._imageprocessing.Contrast(_workingbitmap, (float) BA.ObjectToNumber(_x));
                break;
            case 3:
                mostCurrent._embossfilter.setIntensity((float) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._embossfilter.applyEmbossFilterTransformation());
                break;
            case 4:
                mostCurrent._glassspherefilter.setSphereRadius((float) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._glassspherefilter.applyGlassSphereFilterTransformation());
                break;
            case 5:
                _processedbitmap = mostCurrent._imageprocessing.Blur(_workingbitmap, (float) BA.ObjectToNumber(_x));
                break;
            case 6:
                mostCurrent._sobelfilter.setLineSize((float) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._sobelfilter.applySobelEdgeDetectionFilterTransformation());
                break;
            case 7:
                _processedbitmap = mostCurrent._imageprocessing.Exposure(_workingbitmap, (float) BA.ObjectToNumber(_x));
                break;
            case 8:
                mostCurrent._refractionfilter.setSphereRadius((float) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._refractionfilter.applySphereRefractionFilterTransformation());
                break;
            case 9:
                // A value of 5 gives a line width of 0.005.
                mostCurrent._crosshatchfilter.setLineWidth((float) (BA.ObjectToNumber(_x) / 1000.0));
                _processedbitmap.setObject((Bitmap) mostCurrent._crosshatchfilter.applyCrosshatchFilterTransformation());
                break;
            case 10:
                // The value is truncated to an int, e.g. 250 at the bar midpoint.
                mostCurrent._roundedcorners.setCornerRadius((int) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._roundedcorners.applyRoundedCornersTransformation());
                break;
            case 11:
                // Sepia works on a half-size image, e.g. 1080 x 1440 becomes 540 x 720.
                _processedbitmap.setObject(mostCurrent._imageeffects.SepiaToning(_scalebitmap(_workingbitmap, (int) (_workingbitmap.getWidth() / 2.0), (int) (_workingbitmap.getHeight() / 2.0), true).getObject(), 1, 110.0, 66.0, 20.0));
                break;
            case 12:
                // CropCircle and Sketch reuse the bitmap set when their button was tapped.
                _processedbitmap.setObject((Bitmap) mostCurrent._cropcircle.applyCropCircleTransformation());
                break;
            case 13:
                _processedbitmap.setObject((Bitmap) mostCurrent._sketchfilter.applySketchFilterTransformation());
                break;
            case 14:
                // A value of 5 gives a radius of 0.5.
                mostCurrent._distortionfilter.setDistortionRadius((float) (BA.ObjectToNumber(_x) / 10.0));
                _processedbitmap.setObject((Bitmap) mostCurrent._distortionfilter.applyBuldgeDistortionFilterTransformation());
                break;
            case 15:
                mostCurrent._toonfilter.setQuantizationLevels((float) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._toonfilter.applyToonFilterTransformation());
                break;
            case 16:
                mostCurrent._pixelationfilter.setPixelSize((float) BA.ObjectToNumber(_x));
                _processedbitmap.setObject((Bitmap) mostCurrent._pixelationfilter.applyPixelationFilterTransformation());
                break;
            case 17:
                // A value of 5 gives an angle of 0.5.
                mostCurrent._swirlfilter.setSwirlAngle((float) (BA.ObjectToNumber(_x) / 10.0));
                _processedbitmap.setObject((Bitmap) mostCurrent._swirlfilter.applySwirlFilterTransformation());
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Completion event of the filter thread: on success shows the result with the fade and marks
     * the apply toast done, otherwise marks it failed; heap use is logged either way.
     */
    public static String _thread1_ended(boolean _success, String _name) throws Exception {
        Common.Log("eftase");
        if (_success) {
            // Beautify delivers its result through hp_image_processed
            if (!_currentfilter.equals("Beautify")) {
                mostCurrent._imgphoto.setBitmap(_processedbitmap.getObject());
                mostCurrent._fadeanimation.Start(mostCurrent._imgphoto.getObject());
            }
            mostCurrent._applyprogresstoast.Success(mostCurrent.activityBA);
        } else {
            mostCurrent._applyprogresstoast.Error(mostCurrent.activityBA);
        }
        Reflection _r = new Reflection();
        _r.Target = _r.RunStaticMethod("java.lang.Runtime", "getRuntime", (Object[]) Common.Null, (String[]) Common.Null);
        Common.LogColor("Free Memory = " + BA.NumberToString(BA.ObjectToNumber(_r.RunMethod("freeMemory")) / 1.048576E06) + " MB", Colors.Red);
        Common.LogColor("Max Memory = " + BA.NumberToString(BA.ObjectToNumber(_r.RunMethod("maxMemory")) / 1.048576E06) + " MB", Colors.Red);
        return "";
    }

    /**
     * Posted by onResume; raises activity_resume only if the activity it was made for is still
     * current when it runs, and the weak reference does not keep a destroyed activity alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            preview current = preview.mostCurrent;
            if (current != null && current == activity.get()) {
                preview.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (preview) Resume **");
                if (current == preview.mostCurrent) {
                    preview.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Forwards a key to activity_keypress, either directly or posted for the back key.
     */
    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            runDirectly(keyCode);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) preview.processBA.raiseEvent2(preview.this._activity, false, "activity_keypress",
                    false, keyCode);
            // An explicit false means unhandled, and the back key then finishes the activity here;
            // null or true counts as handled.
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    preview.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Turns a menu click into an eventName_click event with the item title as sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            preview.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width, then freezes its size into the layout
     * params and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when the layout was already handled or no instance is current.
            if (!preview.afterFirstLayout && preview.mostCurrent != null) {
                if (preview.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixed pixel sizes keep the layout at the measured size from now on.
                    preview.mostCurrent.layout.getLayoutParams().height = preview.mostCurrent.layout.getHeight();
                    preview.mostCurrent.layout.getLayoutParams().width = preview.mostCurrent.layout.getWidth();
                    preview.afterFirstLayout = true;
                    preview.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
