/*
 * Runs a front-camera selfie screen that uses the display itself as the flash. The Android
 * lifecycle methods in the first part create one shared process BA, wait for the first real
 * layout, and then raise named events ("globals", "activity_create", "activity_resume", keys,
 * permissions) that reach the static underscore handlers below. Those handlers work on the
 * instance in mostCurrent and keep user choices through the statemanager string settings. A
 * capture runs from _btncamera_click through _camera_sub (a colored full-screen panel plus a 400
 * ms "Pause" timer) or straight to _pause_tick. The camera's "Camera1" events then lead to
 * _camera1_picturetaken, which saves the bytes on the "Thread2" worker, and _thread2_ended reports
 * the result. The static _capturing flag blocks a second capture while one is in progress.
 */
package com.bradeza.SelfieLight;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance in front. It is set in onCreate and onResume and cleared in onPause, and every
	 * static handler reaches views and helpers through it, so a handler that runs while it is null
	 * would throw.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout. onCreate resets it, so each new
	 * instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised, and passed to it
	 * as firsttime.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that every module's _process_globals runs once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher. Only the first onCreate of the process creates it; later
	 * instances reuse it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into real menu entries in onCreateOptionsMenu; stays null
     * when no item was added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public anywheresoftware.b4a.keywords.Common __c = null;
public cameraexclass._camerasize _cameresize = null;
public static float _brightness = 0f;
public anywheresoftware.b4a.audio.SoundPoolWrapper _sound = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Blocks overlapping captures. _btncamera_click sets it; in this class it is reset on a camera
 * error in _camera_sub, on a failed save in _thread2_ended, and when the user closes the activity.
 */
public static boolean _capturing = false;
public static boolean _photorotated = false;
public anywheresoftware.b4a.objects.LabelWrapper _lblbright = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _sbbright = null;
/**
 * Created once per process but initialized lazily in _camera_sub with event prefix "Pause", so its
 * ticks arrive in _pause_tick.
 */
public static anywheresoftware.b4a.objects.Timer _pausetimer = null;
public cameraexclass _camera = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlphoto = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlwarm = null;
/**
 * Color of the flash backdrop panel shown at capture. _globals resets it to white; the color seek
 * bar and the slide switch change it.
 */
public static int _warmcolor = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lblwarm = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlflash = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgbrightmin = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgbrightmax = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgwarmmin = null;
public com.tchart.materialcolors.MaterialColors _materialcolors = null;
public anywheresoftware.b4a.object.XmlLayoutBuilder _xmllayoutbuilder = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgextra = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblexposure = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgexpomin = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgexpomax = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlexposure = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _sbexposure = null;
/**
 * Exposure offset reported by the camera. The exposure seek bar runs from 0 to twice this value,
 * so its midpoint means zero compensation.
 */
public static int _maxexposure = 0;
public de.donmanfred.ColorSeekBarWrapper _colorsb = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlflashback = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgsettings = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgbrightness = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgwarm = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgexposure = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgbalance = null;
public com.brarora.ProgressLoadToast _progress_save = null;
public anywheresoftware.b4a.agraham.threading.Threading _threading = null;
/**
 * Passed to RunOnGuiThread as the argument array; _globals creates it with length 0.
 */
public Object[] _locks = null;
/**
 * Minimum horizontal travel, in touch coordinates, between finger down and finger up for
 * _pnlphoto_touch to count a swipe.
 */
public static int _swipethreshold = 0;
public static float _touchstartx = 0f;
public static float _touchlastx = 0f;
public anywheresoftware.b4a.objects.PanelWrapper _pnlborderdown = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnexpand = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncamera = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btngallery = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlborderup = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnhdr = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblflashwhite = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblflashwarm = null;
public de.donmanfred.SlideSwitchWrapper _switchcolorflash = null;
public com.tchart.materialcolors.MaterialColors _switchcolors = null;
public static int _imagewidth = 0;
public static int _imageheight = 0;
/**
 * Rounded angle in degrees that _accelerometer_sensorchanged computes from the last sensor
 * reading.
 */
public static float _devicesangle = 0f;
/**
 * Aspect ratio shared by both preview layout methods; each one overwrites it while it computes.
 */
public static double _ar = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _accelerometer = null;
public com.bradeza.SelfieLight.preview _preview = null;
public com.bradeza.SelfieLight.statemanager _statemanager = null;
public com.bradeza.SelfieLight.starter _starter = null;
public com.bradeza.SelfieLight.rotate _rotate = null;
public com.bradeza.SelfieLight.saving _saving = null;
public com.bradeza.SelfieLight.savingfilter _savingfilter = null;
public com.bradeza.SelfieLight.market _market = null;
public com.bradeza.SelfieLight.info _info = null;
public com.bradeza.SelfieLight.filters _filters = null;

/**
 * Runs the process-level initializers of this module and of every other module once. The flag is
 * set before the calls, so a failure, which is rethrown unchecked, does not lead to a second run.
 */
public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
             try {
                _process_globals();
                preview._process_globals();
                statemanager._process_globals();
                starter._process_globals();
                rotate._process_globals();
                saving._process_globals();
                savingfilter._process_globals();
                market._process_globals();
                info._process_globals();
                filters._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
	
    /**
     * True when at least one of the four activity classes listed here has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (preview.mostCurrent != null);
vis = vis | (info.mostCurrent != null);
vis = vis | (filters.mostCurrent != null);
		return vis;}

private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// mostCurrent has to be set before anything posts work that reads it, such as
		// WaitForLayout.
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first creation in the process builds processBA and records the display density for
		// layout scaling. A later creation instead finishes any instance left over from an earlier
		// pause.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout has raised activity_create and the first resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features have to be requested before setContentView; otherwise Android throws.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }   
		
        // Drops the link to the old activity BA until afterFirstLayout installs a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the layout wait is posted here after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then fixes the layout params
	 * to the measured size and calls afterFirstLayout, stopping early if another run already
	 * finished or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the root layout to its measured size, so percentage-based sizes computed in the
			// handlers refer to a stable area.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters here: the activity BA and its wrapper must exist before the globals and
	 * activity_create events run, because those handlers read mostCurrent.activityBA and
	 * mostCurrent._activity.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance is about to load.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.bradeza.SelfieLight.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The process globals run before "globals", since the instance globals and activity_create
        // use process objects such as _accelerometer.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or paused this one, and in that case
		// the resume below must not run.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Through reflection on API 11 and above, asks Android to rebuild the options menu so that
        // items added during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	 @Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
            android.view.MenuItem menuItem = menu.add(mi.title);
            if (mi.drawable != null)
                menuItem.setIcon(mi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
				        // Items marked addToBar are shown in the action bar only when there is
				        // room for them.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Each click raises "<event name in lowercase>_click" with the item title as sender.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
    @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home button maps to activity_actionbarhomeclick; every other item goes to the
        // platform's default handling.
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
			}
     @Override
     public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    	 super.onPrepareOptionsMenu(menu);
    	 processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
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
   		// The focus event is raised only when a handler exists, to avoid dispatching to no one.
   		if (processBA.subExists("activity_windowfocuschanged"))
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
    /**
     * Bridges a native menu click to the named event stored when the item was built.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
    }
	/**
	 * Returns the class object. _getprocessba turns its string form, "class " followed by the full
	 * class name, back into a class name.
	 */
	public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Raises activity_keypress. A null or true result consumes the key; a false result for Back
	 * finishes the activity; any other false result lets Android handle the key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
		}
		
	}
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on no instance is current, so handlers that run before the next resume see
        // mostCurrent as null.
        mostCurrent = null;
		// Only an activity that is not finishing is remembered, so that the next onCreate can
		// finish it.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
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
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Posted resume. It holds the activity weakly and does nothing if that activity is no longer
      * the current one when the message runs.
      */
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event per entry, with result true when it was granted. The
        // loop assumes grantResults is at least as long as permissions.
        for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            // Each event carries the permission name and a boolean; ResumableSub_Activity_Resume
            // waits for this event after each request.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
			
		}
		
	}
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new java.util.ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	/**
	 * Raises "globals", which reaches _globals and creates fresh wrappers for this instance.
	 */
	private static void initializeGlobals() {
            processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Stores atan2(values[1], values[0]) in degrees, rounded. Example: values of 0 and 9.8 for x and y
 * give 90.
 */
public static String  _accelerometer_sensorchanged(float[] _values) throws Exception{
_devicesangle = (float) (anywheresoftware.b4a.keywords.Common.Round(anywheresoftware.b4a.keywords.Common.ATan2D(_values[(int) (1)],_values[(int) (0)])));
return "";
}
public static String  _activity_click() throws Exception{
// Clicking the activity background closes whichever of the three settings panels is open and
// returns the string form of True; with no panel open it returns an empty string.
if (mostCurrent._pnltop.getVisible() || mostCurrent._pnlwarm.getVisible() || mostCurrent._pnlexposure.getVisible()) { 
mostCurrent._pnltop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlwarm.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlexposure.setVisible(anywheresoftware.b4a.keywords.Common.False);
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The worker is named "Thread2", so its completion event arrives in _thread2_ended.
if (mostCurrent._threading.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {mostCurrent._threading.Initialise(processBA,"Thread2");};
// after an update the stored preview size is cleared so it gets measured again
if ((mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"update","False")).equals("False")) { 
// Only when the stored "update" flag is still "False" (also the default) is the preview width
// cleared, which forces the measuring pass in _camera1_ready; the flag is then set so this happens
// once.
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"FrontPreviewWidth","");
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"update","True");
anywheresoftware.b4a.keywords.Common.LogColor("!!!UPDATED!!!",anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
// The layout must be loaded before the view setup below, which works on the views it provides.
mostCurrent._activity.LoadLayout("1",mostCurrent.activityBA);
mostCurrent._lblflashwhite.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (255),(int) (255),(int) (255)));
mostCurrent._lblflashwarm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (255),(int) (255),(int) (255)));
// The switch starts in the on state with token 1; the token comes back in the open and close
// events.
mostCurrent._switchcolorflash.setToken(1);
mostCurrent._switchcolorflash.setColor(mostCurrent._switchcolors.getmd_orange_500());
mostCurrent._switchcolorflash.setRounded(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._switchcolorflash.setState(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.setColor(mostCurrent._materialcolors.getmd_grey_300());
mostCurrent._btnexpand.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_fullscreen_exit_white_24dp")));
mostCurrent._btngallery.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_folder_multiple_image_white_24dp")));
mostCurrent._imgbrightmin.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_lightbulb_outline_white_24dp")));
mostCurrent._imgbrightmax.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_lightbulb_white_24dp")));
mostCurrent._imgwarmmin.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_palette_white_24dp")));
mostCurrent._imgexpomin.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_minus_circle_outline_white_24dp")));
mostCurrent._imgexpomax.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_plus_circle_outline_white_24dp")));
mostCurrent._imgsettings.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_settings_white_24dp")));
mostCurrent._imgbrightness.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_brightness_6_white_24dp")));
mostCurrent._imgwarm.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_palette_white_24dp")));
mostCurrent._imgexposure.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_contrast_box_white_24dp")));
mostCurrent._imgbalance.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_white_balance_auto_white_24dp")));
mostCurrent._btnhdr.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_image_filter_hdr_white_24dp")));
mostCurrent._colorsb.setShowAlphaBar(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._colorsb.setBarHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._colorsb.setThumbHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)));
// A negative margin of one dip, with a one-dip bar and a six-dip thumb.
mostCurrent._colorsb.setBarMargin(-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._colorsb.setColorBarValue((int) (50));
mostCurrent._colorsb.setAlphaBarValue((int) (255));
mostCurrent._lblwarm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
anywheresoftware.b4a.keywords.Common.Log("state:"+mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"lisenced"));
// Only on the first creation in the process, and only while the "lisenced" setting is "False" or
// missing, is the market service started.
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
if ((mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"lisenced","False")).equals("False")) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._market.getObject());
 };
 };
mostCurrent._progress_save.Initialize(mostCurrent.activityBA,"Saving in progress...",anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._progress_save.BackgroundColor(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._progress_save.ProgressColor(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (140),(int) (0)));
mostCurrent._progress_save.TextColor(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._progress_save.YTranslation(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// "Brightness" holds the screen fraction (default 1) and "BrightnessValue" the slider position
// (default 100). Both are written by _sbbright_valuechanged, and a value that cannot be parsed as
// a number throws here.
mostCurrent._phone.SetScreenBrightness(processBA,(float)(Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"Brightness",BA.NumberToString(1)))));
mostCurrent._sbbright.setValue((int)(Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"BrightnessValue",BA.NumberToString(100)))));
// The pool allows one stream at a time; _camera1_picturetaken plays sound id 1.
mostCurrent._sound.Initialize((int) (1));
mostCurrent._sound.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"camera.wav");
// The accelerometer is a process object, so it is initialized only on the first creation;
// _activity_resume and _activity_pause start and stop it.
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
_accelerometer.Initialize(anywheresoftware.b4a.phone.Phone.PhoneSensors.TYPE_ACCELEROMETER);
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back exits the application and returns false. On that false result HandleKeyDelayed also calls
// finish.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
return false;
 }else if(_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN || _keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP) { 
// volume keys act as shutter
try {
// A failed shutter is logged and the key is still consumed, so the volume does not change.
_btncamera_click();
 } 
       catch (Exception e25) {
			processBA.setLastException(e25);
anywheresoftware.b4a.keywords.Common.Log("KOKOBLOKIA sto volume button");
 };
return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Settings are saved on every pause. Services are stopped, the capture flag cleared and the sound
 * pool released only when the user closed the activity. The preview and the accelerometer are
 * stopped and the camera released in both cases; resume opens the camera again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._saving.getObject());
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._rotate.getObject());
_capturing = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._sound.Release();
 };
// Camera errors are logged, not rethrown, so the accelerometer is still stopped below.
try {
mostCurrent._camera.StopPreview();
mostCurrent._camera.Release();
 } 
       catch (Exception e44) {
			processBA.setLastException(e44);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
_accelerometer.StopListening(processBA);
return "";
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Every resume starts a new state machine that checks permissions and then opens the camera.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Resume sequence. Below API 23 it goes from state 1 to 17, which opens the camera. Otherwise it
 * requests CAMERA and waits (3, 19), requests storage on success (6, 20) and opens the camera (9);
 * any denial shows "Exiting..." and exits (11, 14). Every path ends in 18, which hides the
 * progress dialog and starts the accelerometer.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(com.bradeza.SelfieLight.main parent) {
this.parent = parent;
}
com.bradeza.SelfieLight.main parent;
/**
 * Arguments of the last activity_permissionresult event received.
 */
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
// runtime permissions are only requested from Android 6 on
this.state = 18;
if (mostCurrent._phone.getSdkVersion()>=23) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._starter._permissions.CheckAndRequest(processBA,"android.permission.CAMERA");
// Registers this object as the waiter and returns. resume is called again in state 19 with the
// permission name and the granted flag as result[0] and result[1].
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 4:
this.state = 15;
// A denied camera permission leads straight to exit, without asking for storage.
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
this.state = 7;
mostCurrent._starter._permissions.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 20;
return;
case 20:
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 7:
this.state = 12;
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_initcamera(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Exiting..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 12:
this.state = 15;
;
 if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Exiting..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 15:
this.state = 18;
;
 if (true) break;

case 17:
this.state = 18;
_initcamera(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 18:
this.state = -1;
;
// Hides the dialog even when no dialog was shown, and starts listening under event prefix
// "Accelerometer".
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_accelerometer.StartListening(processBA,"Accelerometer");
 if (true) break;

            }
        }
    }
}
public static String  _btncamera_click() throws Exception{
// The "flash" setting (default "True") chooses the screen flash path; otherwise the timer step
// runs at once. While _capturing is set, a press only shows a toast.
if (_capturing==anywheresoftware.b4a.keywords.Common.False) { 
_capturing = anywheresoftware.b4a.keywords.Common.True;
if ((mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"flash","True")).equals("True")) { 
_camera_sub();
 }else {
_pause_tick();
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Saving in progress..."),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _btncamera_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Release it to capture this Masterpiece! :)"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btnexpand_click() throws Exception{
// A left edge of 0 means the preview fills the screen width (see _layoutpreview), so the click
// shrinks it; any other position restores it.
if (mostCurrent._pnlphoto.getLeft()==0) { 
// shrink the full preview to a small window
mostCurrent._camera.StopPreview();
// Moves the panel to 40% of the screen's width and height and scales it to 20% of its size.
// Example: a 1080x1920 panel becomes 216x384 at x = 432.
mostCurrent._pnlphoto.SetLayout(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA),(int) ((mostCurrent._pnlphoto.getWidth()*20/(double)100)),(int) ((mostCurrent._pnlphoto.getHeight()*20/(double)100)));
// Since the shrunk panel no longer starts at left 0, _initcamera keeps this small layout instead
// of restoring the stored one.
_initcamera(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnexpand.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_fullscreen_white_24dp")));
mostCurrent._pnlborderdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
mostCurrent._pnlborderup.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
mostCurrent._lblflashwhite.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
mostCurrent._lblflashwarm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
 }else {
// Restores the full layout from the stored preview size before the camera is opened again on it.
_layoutpreviewfromstored();
mostCurrent._camera.StopPreview();
_initcamera(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnexpand.setBackground((android.graphics.drawable.Drawable)(mostCurrent._xmllayoutbuilder.GetDrawable("ic_fullscreen_exit_white_24dp")));
mostCurrent._pnlborderdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._pnlborderup.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lblflashwhite.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (255),(int) (255),(int) (255)));
mostCurrent._lblflashwarm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (255),(int) (255),(int) (255)));
 };
return "";
}
public static String  _btnexpand_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Preview resize"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btngallery_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _newintent = null;
// An empty photo name means no picture has been taken in this process yet.
if ((mostCurrent._starter._photoname /*String*/ ).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Try to take some photos first..."),anywheresoftware.b4a.keywords.Common.False);
 }else {
_newintent = new anywheresoftware.b4a.objects.IntentWrapper();
// The viewer gets a content URI for photodir/photoname.jpeg, not a file path.
_newintent.Initialize(_newintent.ACTION_VIEW,BA.ObjectToString(_getfileuri(mostCurrent._starter._photodir /*String*/ ,mostCurrent._starter._photoname /*String*/ +".jpeg")));
_newintent.SetType("image/*");
// grant read access to the content uri
_newintent.setFlags((int) (1));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_newintent.getObject()));
 };
return "";
}
public static String  _btngallery_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Photo gallery"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Moves to the next scene mode in the camera's list and wraps at the end. Example: with [auto,
 * hdr, night] and night active, index 2 + 1 mod 3 gives auto; a current value missing from the
 * list gives index 0. An empty list fails on the modulo and is logged. Settings are saved in every
 * case.
 */
public static String  _btnhdr_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _hdrlist = null;
String _nexthdr = "";
try {
_hdrlist = new anywheresoftware.b4a.objects.collections.List();
_hdrlist = mostCurrent._camera.getSceneList();
anywheresoftware.b4a.keywords.Common.LogColor(BA.ObjectToString(_hdrlist),anywheresoftware.b4a.keywords.Common.Colors.Red);
_nexthdr = BA.ObjectToString(_hdrlist.Get((_hdrlist.IndexOf(mostCurrent._camera.getScene())+1)%_hdrlist.getSize()));
mostCurrent._camera.setScene(_nexthdr);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_nexthdr),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"scene",_nexthdr);
mostCurrent._camera.applySettings();
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
anywheresoftware.b4a.keywords.Common.Log("Could not set scene");
 };
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
return "";
}
public static String  _btnhdr_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HDR"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _cache_save(Object _data) throws Exception{
// runs on the worker thread started in Camera1_PictureTaken
mostCurrent._camera.saveImage((byte[]) _data,mostCurrent._starter._cachedir /*String*/ ,mostCurrent._starter._photoname /*String*/ );
return "";
}
/**
 * Hides the flash backdrop and the flash panel with 450 ms and 500 ms animations; reached through
 * RunOnGuiThread from _camera1_picturetaken.
 */
public static String  _camera_run() throws Exception{
mostCurrent._pnlflashback.SetVisibleAnimated((int) (450),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlflash.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Starts a new screen-flash sequence on every call; _capturing keeps two from overlapping.
 */
public static void  _camera_sub() throws Exception{
ResumableSub_Camera_Sub rsub = new ResumableSub_Camera_Sub(null);
rsub.resume(processBA, null);
}
/**
 * Screen-flash sequence. It colors and shows the flash panels, yields once with Sleep(0) so the
 * animations can start, creates the 400 ms "Pause" timer on first use and enables it. Any
 * exception in states 3 to 7 jumps to state 9, which shows a toast and clears _capturing.
 */
public static class ResumableSub_Camera_Sub extends BA.ResumableSub {
public ResumableSub_Camera_Sub(com.bradeza.SelfieLight.main parent) {
this.parent = parent;
}
com.bradeza.SelfieLight.main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
          try {
            switch (state) {
                case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
// show the flash screen, then take the picture after a short pause
this.state = 4;
this.catchState = 9;
mostCurrent._pnlflashback.setColor(_warmcolor);
mostCurrent._pnlflashback.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlflash.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
// Sleep(0) returns to the message loop before the timer is armed; the machine continues in state
// 11.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 11;
return;
case 11:
this.state = 4;
;
if (true) break;

case 4:
this.state = 7;
if (_pausetimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// A timer, once initialized, keeps its 400 ms interval and event name across captures.
_pausetimer.Initialize(processBA,"Pause",(long) (400));
 if (true) break;

case 7:
this.state = 10;
_pausetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Something went wrong with camera!"),anywheresoftware.b4a.keywords.Common.False);
_capturing = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
;
if (true) break;

            }
          } catch (Exception e) {
            // With no catch target active, the exception goes up to the caller; otherwise the
            // machine resumes at the catch state.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
          }
        }
    }
}
public static String  _camera1_picturetaken(byte[] _data) throws Exception{
// The shutter sound plays only while the "sound" setting is "True" (the default); a failure to
// play is logged.
if ((mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"sound","True")).equals("True")) { 
try {
mostCurrent._sound.Play((int) (1),(float) (1),(float) (1),(int) (1),(int) (0),(float) (1));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.Log("Sound didn't loaded");
 };
 };
// The photo name is the current time in milliseconds, and the file goes to the internal cache
// directory; _cache_save and _btngallery_click both read these two fields.
mostCurrent._starter._photoname /*String*/  = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
mostCurrent._starter._cachedir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
// When "continuous" is "False", the flash panels are hidden on the GUI thread and capture is
// called on the camera.
if ((mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"continuous","True")).equals("False")) { 
mostCurrent._threading.RunOnGuiThread("Camera_Run",mostCurrent._locks);
mostCurrent._camera.capture();
 };
mostCurrent._progress_save.show(mostCurrent.activityBA);
// save the picture on a background thread; Thread2_Ended reports the result
mostCurrent._threading.Join((long) (0));
mostCurrent._threading.Start(anywheresoftware.b4a.keywords.Common.Null,"Cache_Save",new Object[]{(Object)(_data)});
return "";
}
/**
 * Camera open result. On failure a long toast asks for a restart. On success it either takes the
 * one-time measuring pass or applies the saved settings, starts the preview and calls capture.
 */
public static String  _camera1_ready(boolean _success) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflect = null;
if (_success) { 
// on first run the preview size is measured and stored, then the camera is opened again
if ((mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"FrontPreviewWidth")).equals("")) { 
mostCurrent._camera.Prepare();
mostCurrent._camera.StartPreview();
mostCurrent._camera.applySettings();
_layoutpreview();
mostCurrent._camera.Release();
_initcamera(anywheresoftware.b4a.keywords.Common.True);
 }else {
_reflect = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflect.Target = (Object)(_reflect.RunStaticMethod("java.lang.Runtime","getRuntime",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null)));
// Logs free and maximum heap in MB by dividing bytes by 1048576.
anywheresoftware.b4a.keywords.Common.LogColor("Free Memory = "+BA.NumberToString((BA.ObjectToNumber(_reflect.RunMethod("freeMemory"))/(double)1048576))+" MB",anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.LogColor("Max Memory = "+BA.NumberToString((BA.ObjectToNumber(_reflect.RunMethod("maxMemory"))/(double)1048576))+" MB",anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._camera.setJpegQuality((int) (100));
try {
mostCurrent._camera.setWhiteBalance(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"balance","auto"));
mostCurrent._camera.setScene(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"scene","auto"));
// the seek bar covers -offset..+offset, shifted to start at zero
_maxexposure = (int) (mostCurrent._camera.getExposureOffset());
mostCurrent._sbexposure.setMax(_maxexposure*2);
anywheresoftware.b4a.keywords.Common.LogColor(BA.NumberToString(mostCurrent._sbexposure.getMax()),anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._sbexposure.setValue((int)(Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"exposure",BA.NumberToString(0)))+mostCurrent._camera.getExposureOffset()));
anywheresoftware.b4a.keywords.Common.LogColor(BA.NumberToString(mostCurrent._sbexposure.getValue()),anywheresoftware.b4a.keywords.Common.Colors.Red);
// The stored value is passed to the camera unshifted, since the camera works in the signed range.
mostCurrent._camera.setExposure((int)(Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"exposure",BA.NumberToString(0)))));
anywheresoftware.b4a.keywords.Common.LogColor(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"exposure",BA.NumberToString(0)),anywheresoftware.b4a.keywords.Common.Colors.Red);
 } 
       catch (Exception e45) {
			processBA.setLastException(e45);
anywheresoftware.b4a.keywords.Common.LogColor("Didn't set Scene",anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
mostCurrent._camera.Prepare();
mostCurrent._camera.StartPreview();
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(mostCurrent._camera.getInfo()));
mostCurrent._camera.applySettings();
try {
// Autofocus is optional; a failure is logged and the preview stays on.
mostCurrent._camera.enableAutoFocus();
mostCurrent._camera.applySettings();
 } 
       catch (Exception e56) {
			processBA.setLastException(e56);
anywheresoftware.b4a.keywords.Common.Log("Didn't set autofocus");
 };
try {
// If capture throws, the camera is released and the whole resume sequence runs again, including
// the permission checks.
mostCurrent._camera.capture();
 } 
       catch (Exception e62) {
			processBA.setLastException(e62);
mostCurrent._camera.Release();
_activity_resume();
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot set camera. Restart application"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _colorseekbar_colorchanged(int _alphavalue,int _colorvalue,int _whitevalue) throws Exception{
// Color values of 250 or more force the fixed RGB(254, 238, 209) and a gray label. A color value
// of 0 with alpha 50 takes the bar's color but keeps the label gray. Any other position also tints
// the label with the chosen color.
if (_colorvalue>=250) { 
_warmcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (254),(int) (238),(int) (209));
mostCurrent._lblwarm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 }else if(_colorvalue==0 && _alphavalue==50) { 
_warmcolor = mostCurrent._colorsb.getColorWithAlpha();
mostCurrent._lblwarm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 }else {
_warmcolor = mostCurrent._colorsb.getColorWithAlpha();
mostCurrent._lblwarm.setTextColor(mostCurrent._colorsb.getColorWithAlpha());
 };
return "";
}
/**
 * Builds java.io.File(path, filename) and passes it, with the context and an authority string, to
 * getUriForFile, all through reflection.
 */
public static Object  _getfileuri(String _path,String _filename) throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _fileprovider = null;
anywheresoftware.b4j.object.JavaObject _file1 = null;
Object[] _params = null;
// content uri for the photo through the app's FileProvider
_fileprovider = new anywheresoftware.b4j.object.JavaObject();
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
_fileprovider.InitializeStatic("android.support.v4.content.FileProvider");
_file1 = new anywheresoftware.b4j.object.JavaObject();
_file1.InitializeNewInstance("java.io.File",new Object[]{(Object)(_path),(Object)(_filename)});
_params = new Object[(int) (3)];
_params[(int) (0)] = _context.getObject();
// The authority is the package name plus ".provider"; getUriForFile throws unless a provider with
// that authority is declared.
_params[(int) (1)] = (Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".provider");
_params[(int) (2)] = _file1.getObject();
return _fileprovider.RunMethod("getUriForFile",_params);
}
/**
 * Strips the "class " prefix from the class's string form to get its name, then reads the static
 * processBA field through reflection.
 */
public static anywheresoftware.b4j.object.JavaObject  _getprocessba() throws Exception{
anywheresoftware.b4j.object.JavaObject _m = null;
_m = new anywheresoftware.b4j.object.JavaObject();
_m.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
return _m.GetFieldJO("processBA");
}
public static anywheresoftware.b4j.object.JavaObject  _getcontext() throws Exception{
// Reads the context field of processBA and returns it wrapped.
return (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getprocessba().GetField("context"));
}
/**
 * Runs for every new instance through the "globals" event. It replaces each wrapper with an empty
 * one and resets the warm color to white, the brightness to 0 and the swipe threshold to 150.
 */
public static String  _globals() throws Exception{
mostCurrent._cameresize = new cameraexclass._camerasize();
_imagewidth = 0;
_imageheight = 0;
_warmcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_brightness = (float) (0.0);
mostCurrent._sound = new anywheresoftware.b4a.audio.SoundPoolWrapper();
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._lblbright = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._sbbright = new anywheresoftware.b4a.objects.SeekBarWrapper();
mostCurrent._camera = new cameraexclass();
mostCurrent._pnlphoto = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlwarm = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblwarm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltop = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlflash = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imgbrightmin = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgbrightmax = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgwarmmin = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._materialcolors = new com.tchart.materialcolors.MaterialColors();
mostCurrent._xmllayoutbuilder = new anywheresoftware.b4a.object.XmlLayoutBuilder();
mostCurrent._imgextra = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblexposure = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imgexpomin = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgexpomax = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlexposure = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._sbexposure = new anywheresoftware.b4a.objects.SeekBarWrapper();
_maxexposure = 0;
mostCurrent._colorsb = new de.donmanfred.ColorSeekBarWrapper();
mostCurrent._pnlflashback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imgsettings = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgbrightness = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgwarm = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgexposure = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgbalance = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._progress_save = new com.brarora.ProgressLoadToast();
mostCurrent._threading = new anywheresoftware.b4a.agraham.threading.Threading();
// The lock array has length 0, so the fill loop below never runs.
mostCurrent._locks = new Object[(int) (0)];
{
int d0 = 0;
for (;d0 < mostCurrent._locks.length;d0++) {
mostCurrent._locks[d0] = new Object();
}
}
;
_swipethreshold = (int) (150);
_touchstartx = (float) (0);
_touchlastx = (float) (0);
mostCurrent._pnlborderdown = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnexpand = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btncamera = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btngallery = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlborderup = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnhdr = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblflashwhite = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblflashwarm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._switchcolorflash = new de.donmanfred.SlideSwitchWrapper();
mostCurrent._switchcolors = new com.tchart.materialcolors.MaterialColors();
return "";
}
public static String  _go_preview() throws Exception{
// Acts only when "continuous" is "True" (the default): it stops the preview, finishes this
// activity and starts the Preview activity.
if ((mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"continuous","True")).equals("True")) { 
mostCurrent._camera.StopPreview();
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Preview"));
 };
return "";
}
public static String  _imgbalance_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _balancelist = null;
String _nextbalance = "";
try {
_balancelist = new anywheresoftware.b4a.objects.collections.List();
_balancelist = mostCurrent._camera.getWhiteBalanceList();
// A device with a single white balance mode shows a toast and returns before the settings are
// saved.
if (_balancelist.getSize()==1) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("White balance set to Auto"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
// Same wrap-around step as the scene button. Example: with [auto, daylight, cloudy] and cloudy
// active, it goes back to auto.
_nextbalance = BA.ObjectToString(_balancelist.Get((_balancelist.IndexOf(mostCurrent._camera.getWhiteBalance())+1)%_balancelist.getSize()));
mostCurrent._camera.setWhiteBalance(_nextbalance);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_nextbalance),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"balance",_nextbalance);
mostCurrent._camera.applySettings();
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
anywheresoftware.b4a.keywords.Common.Log("Could not set White Balance");
 };
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
return "";
}
public static String  _imgbalance_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("White balance"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _imgbrightness_click() throws Exception{
// The three settings panels are exclusive. With the other two closed, this button toggles the
// brightness panel; otherwise it closes them and opens the brightness panel with a 200 ms
// animation.
if (mostCurrent._pnlwarm.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlexposure.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._pnltop.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnltop.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._pnltop.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
mostCurrent._pnlwarm.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlexposure.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnltop.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _imgbrightness_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Brightness"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _imgexposure_click() throws Exception{
// Same exclusive toggle, for the exposure panel.
if (mostCurrent._pnltop.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlwarm.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._pnlexposure.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnlexposure.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._pnlexposure.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
mostCurrent._pnltop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlwarm.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlexposure.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _imgexposure_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Exposure"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _imgsettings_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Info"));
return "";
}
public static String  _imgsettings_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Settings"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _imgwarm_click() throws Exception{
// Same exclusive toggle, for the color flash panel.
if (mostCurrent._pnltop.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._pnlexposure.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._pnlwarm.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnlwarm.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._pnlwarm.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
mostCurrent._pnltop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlexposure.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlwarm.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _imgwarm_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Color flash"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Opens the camera on _pnlphoto and routes its events to the "Camera1" handlers. With no stored
 * preview size, the camera opens on the panel as it is, and _camera1_ready measures it; otherwise
 * a full-width panel is first laid out from the stored size. A failure to open is logged and shown
 * in a long toast, and the borders turn black either way.
 */
public static String  _initcamera(boolean _ischecked) throws Exception{
if ((mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"FrontPreviewWidth")).equals("")) { 
try {
mostCurrent._camera._initialize(mostCurrent.activityBA,mostCurrent._pnlphoto,_ischecked,getObject(),"Camera1");
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot open camera. Restart application"),anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
try {
if (mostCurrent._pnlphoto.getLeft()==0) { 
_layoutpreviewfromstored();};
mostCurrent._camera._initialize(mostCurrent.activityBA,mostCurrent._pnlphoto,_ischecked,getObject(),"Camera1");
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot open camera. Restart application"),anywheresoftware.b4a.keywords.Common.True);
 };
 };
mostCurrent._pnlborderdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._pnlborderup.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
/**
 * The timer is disabled first, so each capture gets one tick. With more than one flash mode the
 * camera moves to the next mode; otherwise, or on an error, the flash is reset.
 */
public static String  _pause_tick() throws Exception{
_pausetimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
if (mostCurrent._camera.getFlashModes().getSize()>1) { 
mostCurrent._camera.nextFlashMode();
 }else {
mostCurrent._camera.resetFlash();
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
mostCurrent._camera.resetFlash();
 };
return "";
}
public static String  _pnlborderdown_click() throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}
public static String  _pnlborderup_click() throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}
public static String  _pnlexposure_click() throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}
public static String  _pnlflash_click() throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}
public static String  _pnlphoto_click() throws Exception{
// A tap on the preview closes any open settings panel and otherwise does nothing.
if (mostCurrent._pnltop.getVisible()==anywheresoftware.b4a.keywords.Common.True || mostCurrent._pnlwarm.getVisible()==anywheresoftware.b4a.keywords.Common.True || mostCurrent._pnlexposure.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnltop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlwarm.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlexposure.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _pnlphoto_longclick() throws Exception{
// Resets the color effect to "none" and applies it at once.
mostCurrent._camera.setEffect("none");
mostCurrent._camera.applySettings();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No effect"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _pnlphoto_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.collections.List _effectslist = null;
String _nexteffect = "";
// a horizontal swipe wider than the threshold cycles through the camera effects
switch (_action) {
// Action 0 (finger down) records the start; action 1 (finger up) measures the distance. Example:
// down at 500 and up at 300 gives 200, above 150, with the end left of the start, so the next
// effect is chosen.
case 0:
_touchstartx = _x;
 break;
case 1:
_touchlastx = _x;
if (anywheresoftware.b4a.keywords.Common.Abs((double)(Double.parseDouble(BA.NumberToString(_touchlastx-_touchstartx))))>_swipethreshold) {
if (_touchlastx>_touchstartx) { 
// swipe to the right: previous effect
try {
_effectslist = new anywheresoftware.b4a.objects.collections.List();
_effectslist = mostCurrent._camera.getEffectList();
// A list of size 1 means the device only offers "none", so a toast picked by Rnd(0, 6) is shown
// instead.
if (_effectslist.getSize()==1) { 
switch (anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (6))) {
case 0:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Effects not supported on this device :("),anywheresoftware.b4a.keywords.Common.False);
 break;
case 1:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No effects... Such a pitty :("),anywheresoftware.b4a.keywords.Common.False);
 break;
case 2:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("You can add effects after capture :)"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 3:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Why touching your face?! :P"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 4:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Why keep hitting your screen? :P"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 5:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Hmmmm no effects! :/"),anywheresoftware.b4a.keywords.Common.False);
 break;
default:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Effects not supported on this device :("),anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
return "";
 };
// Steps back with wrap-around. Example: with index 0 and 5 effects, (0 - 1 + 5) mod 5 is 4, the
// last effect. An empty list fails on the modulo, which is caught and logged.
_nexteffect = BA.ObjectToString(_effectslist.Get((_effectslist.IndexOf(mostCurrent._camera.getEffect())-1+_effectslist.getSize())%_effectslist.getSize()));
mostCurrent._camera.setEffect(_nexteffect);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_nexteffect),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._camera.applySettings();
 } 
       catch (Exception e31) {
			processBA.setLastException(e31);
anywheresoftware.b4a.keywords.Common.Log("Effect problem");
 };
 }else {
// swipe to the left: next effect
try {
_effectslist = new anywheresoftware.b4a.objects.collections.List();
_effectslist = mostCurrent._camera.getEffectList();
if (_effectslist.getSize()==1) { 
switch (anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (6))) {
case 0:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Effects not supported on this device :("),anywheresoftware.b4a.keywords.Common.False);
 break;
case 1:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No effects... Such a pitty :("),anywheresoftware.b4a.keywords.Common.False);
 break;
case 2:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("You can add effects after capture :)"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 3:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Why touching your face?! :P"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 4:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Why keep hitting your screen? :P"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 5:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Hmmmm no effects! :/"),anywheresoftware.b4a.keywords.Common.False);
 break;
default:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Effects not supported on this device :("),anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
return "";
 };
// Steps forward with wrap-around; a current effect missing from the list gives index 0.
_nexteffect = BA.ObjectToString(_effectslist.Get((_effectslist.IndexOf(mostCurrent._camera.getEffect())+1)%_effectslist.getSize()));
mostCurrent._camera.setEffect(_nexteffect);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_nexteffect),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._camera.applySettings();
 } 
       catch (Exception e56) {
			processBA.setLastException(e56);
anywheresoftware.b4a.keywords.Common.Log("Effect problem");
 };
 };
 };
 break;
}
;
return "";
}
public static String  _pnltop_click() throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}
public static String  _pnlwarm_click() throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}
/**
 * Stores the camera preview size as FrontPreviewWidth and FrontPreviewHeight, then fits _pnlphoto
 * to the screen, centered, keeping the aspect ratio. When full height times width/height exceeds
 * the screen width, the ratio is flipped and the panel takes the full width.
 */
public static String  _layoutpreview() throws Exception{
cameraexclass._camerasize _previewsize = null;
anywheresoftware.b4a.keywords.Common.LogColor(BA.ObjectToString(mostCurrent._camera.getPreviewSize()),anywheresoftware.b4a.keywords.Common.Colors.Blue);
_previewsize = new cameraexclass._camerasize();
_previewsize = mostCurrent._camera.getPreviewSize();
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"FrontPreviewWidth",BA.NumberToString(_previewsize.Width));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"FrontPreviewHeight",BA.NumberToString(_previewsize.Height));
mostCurrent._cameresize = mostCurrent._camera.getPreviewSize();
_ar = (double) mostCurrent._cameresize.Width/mostCurrent._cameresize.Height;
// fit the preview panel to the screen, centered, keeping the aspect ratio
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)*_ar>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
anywheresoftware.b4a.keywords.Common.Log("portrait");
_ar = (double) mostCurrent._cameresize.Height/mostCurrent._cameresize.Width;
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_ar));
_imagewidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
_imageheight = (int) (_imagewidth/_ar);
mostCurrent._pnlphoto.SetLayout((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-_imagewidth/(double)2),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-_imageheight/(double)2),_imagewidth,_imageheight);
 }else {
anywheresoftware.b4a.keywords.Common.Log("landscape");
// Example, with a 1280x960 preview on a 1920x1080 screen: 1080 × 1.333 = 1440 ≤ 1920, so the panel
// is 1440x1080 at left 960 - 720 = 240.
_imageheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA);
_imagewidth = (int) (_imageheight*_ar);
mostCurrent._pnlphoto.SetLayout((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-_imagewidth/(double)2),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-_imageheight/(double)2),_imagewidth,_imageheight);
 };
return "";
}
/**
 * Same fit as _layoutpreview, but from the stored strings and without opening the camera. Both
 * stored values must parse as numbers, or parseDouble throws.
 */
public static String  _layoutpreviewfromstored() throws Exception{
double _storedwidth = 0;
double _storedheight = 0;
_storedwidth = Double.parseDouble(mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"FrontPreviewWidth"));
_ar = _storedwidth/Double.parseDouble(mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"FrontPreviewHeight"));
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)*_ar>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
anywheresoftware.b4a.keywords.Common.Log("portrait");
_storedheight = Double.parseDouble(mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"FrontPreviewHeight"));
_ar = _storedheight/Double.parseDouble(mostCurrent._statemanager._getstoredsetting(mostCurrent.activityBA,"FrontPreviewWidth"));
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_ar));
_imagewidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
_imageheight = (int) (_imagewidth/_ar);
mostCurrent._pnlphoto.SetLayout((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-_imagewidth/(double)2),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-_imageheight/(double)2),_imagewidth,_imageheight);
 }else {
anywheresoftware.b4a.keywords.Common.Log("landscape");
_imageheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA);
_imagewidth = (int) (_imageheight*_ar);
mostCurrent._pnlphoto.SetLayout((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-_imagewidth/(double)2),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-_imageheight/(double)2),_imagewidth,_imageheight);
 };
return "";
}
/**
 * Process-level state, set once by initializeProcessGlobals and kept across activity instances.
 */
public static String  _process_globals() throws Exception{
_capturing = anywheresoftware.b4a.keywords.Common.False;
_photorotated = anywheresoftware.b4a.keywords.Common.False;
_pausetimer = new anywheresoftware.b4a.objects.Timer();
_devicesangle = 0f;
_ar = 0;
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
return "";
}
public static String  _progressdialog_failed() throws Exception{
// Clears the flash panels and switches the progress toast to its error state.
mostCurrent._pnlflash.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlflashback.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._progress_save.Error(mostCurrent.activityBA);
return "";
}
public static String  _progressdialog_sucess() throws Exception{
mostCurrent._progress_save.Success(mostCurrent.activityBA);
return "";
}
public static String  _sbbright_valuechanged(int _value,boolean _userchanged) throws Exception{
// The slider value is clamped to at least 5 before scaling, so the screen never goes fully dark.
// Example: 0 gives 0.05 and 80 gives 0.8.
mostCurrent._phone.SetScreenBrightness(processBA,(float) (anywheresoftware.b4a.keywords.Common.Max(_value,(int) (5))/(double)100));
_brightness = (float) (anywheresoftware.b4a.keywords.Common.Max(_value,(int) (5))/(double)100);
// The fraction and the raw slider value are stored separately, and activity_create restores both.
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"Brightness",BA.NumberToString(_brightness));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"BrightnessValue",BA.NumberToString(_value));
return "";
}
public static String  _sbexposure_valuechanged(int _value,boolean _userchanged) throws Exception{
String _value1 = "";
try {
// Maps the slider back to the camera's signed range. Example: with an offset of 12, value 9 gives
// -3.
_value1 = BA.NumberToString(_value-mostCurrent._camera.getExposureOffset());
// Only user moves reach the camera and the stored "exposure" value; setValue in _camera1_ready
// does not. The settings are saved in both cases.
if (_userchanged) { 
try {
mostCurrent._camera.setExposure((int)(Double.parseDouble(_value1)));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"exposure",_value1);
mostCurrent._camera.applySettings();
anywheresoftware.b4a.keywords.Common.LogColor(_value1,anywheresoftware.b4a.keywords.Common.Colors.Red);
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.LogColor("Didn't set Exposure",anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
 };
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Exposure didn't set"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Log("Exposure didn't set");
 };
return "";
}
public static String  _switchcolorflash_close(Object _sender,Object _token) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Slide CLOSE (Token = "+BA.ObjectToString(_token)+")");
// Closing the switch sets a white flash.
_warmcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
return "";
}
public static String  _switchcolorflash_open(Object _sender,Object _token) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Slide  OPEN (Token = "+BA.ObjectToString(_token)+")");
// Opening the switch sets the warm flash, the same fixed color as the seek bar's upper end.
_warmcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (254),(int) (238),(int) (209));
return "";
}
public static String  _thread2_ended(boolean _success,String _error) throws Exception{
// On success the rotate service is started. On failure an error toast is shown, and the camera is
// reopened with the stored "frontcamera" flag (default true). The flash panels are hidden, the
// progress toast shows its error and _capturing is cleared.
if (_success) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._rotate.getObject());
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cache photo failed  \u2718: "+_error),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._camera.StopPreview();
_initcamera(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"frontcamera",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))));
_progressdialog_failed();
_capturing = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
}
