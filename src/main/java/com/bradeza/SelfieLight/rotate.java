/*
 * Runs as an Android service that, on each start, turns and mirrors the photo named by the starter
 * module on a background thread, optionally stamps a text watermark, and then hands off to the
 * saving service. The nested receiver forwards broadcasts into the service. onCreate builds the
 * shared processBA once per process and registers the sub methods that handleStart and the thread
 * look up by name. service_start launches Rotate_now through the Threading object, whose
 * completion event calls _thread1_ended; that method starts the next service or reports failure,
 * then stops this one. Static fields hold the bitmaps between these steps.
 */
package com.bradeza.SelfieLight;

import android.graphics.Paint;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class rotate extends android.app.Service {
	/**
	 * Does no work itself: it only turns a broadcast into a start of the rotate service, so all
	 * handling happens in onStartCommand.
	 */
	public static class rotate_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (rotate) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, rotate.class);
			// The received broadcast rides along as the b4a_internal_intent extra so the service
			// start can unwrap it. A null intent still starts the service, just with no extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so reads through mostCurrent below need the
     * service to be alive.
     */
    static rotate mostCurrent;
	/**
	 * Static and shared by every instance, so the setup block below runs only when no earlier
	 * instance in this process created it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return rotate.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.rotate");
            if (BA.isShellModeRuntimeCheck(processBA)) 
                processBA.raiseEvent2(null, true, "SHELL", false);
		    try {
                // Process globals of all modules are set up by reflection through main before any
                // event runs; any failure there aborts creation with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's sub methods by name into htSubs, which handleStart queries
            // for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.bradeza.SelfieLight.rotate", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper allows it, service_create is raised here. Otherwise the deferred
        // runnable in onStartCommand raises it just before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (rotate) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand with zero flags and id, so
		// both entry points share one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper cannot run the start now, the start is queued. The queued runnable raises
    	// service_create first, so the create handler always precedes the first service_start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (rotate) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the process is killed, Android does not restart this service until
		// something starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (rotate) Start **");
    	// If no service_start sub was registered, a start does nothing beyond logging.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub gets the starting intent, wrapped, only when its signature takes a
    		// parameter; otherwise it is raised with no arguments.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
 	            processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (rotate) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // Cleared after service_destroy is raised, so the destroy handler still sees a live
        // service.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds the turned bitmap only while Rotate_now runs; it is set to null before Rotate_now returns
 * or rethrows.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _imagebitmap = null;
public static anywheresoftware.b4a.agraham.threading.Threading _rotatethread = null;
/**
 * Holds the finished image after a run that did not throw, with or without watermark.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _mutablebitmap = null;
public static anywheresoftware.b4j.object.JavaObject _javacontext = null;
/**
 * Has length zero, matching Rotate_now, which takes no arguments; it is passed to Threading.Start.
 */
public static Object[] _threadargs = null;
public static anywheresoftware.b4a.agraham.jpegutils.ExifUtils _exifutils = null;
public com.bradeza.SelfieLight.main _main = null;
public com.bradeza.SelfieLight.preview _preview = null;
public com.bradeza.SelfieLight.statemanager _statemanager = null;
public com.bradeza.SelfieLight.starter _starter = null;
public com.bradeza.SelfieLight.saving _saving = null;
public com.bradeza.SelfieLight.savingfilter _savingfilter = null;
public com.bradeza.SelfieLight.market _market = null;
public com.bradeza.SelfieLight.info _info = null;
public com.bradeza.SelfieLight.filters _filters = null;
public static String  _process_globals() throws Exception{
_imagebitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_rotatethread = new anywheresoftware.b4a.agraham.threading.Threading();
_mutablebitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_javacontext = new anywheresoftware.b4j.object.JavaObject();
// With length zero the fill loop below never runs.
_threadargs = new Object[(int) (0)];
{
int d0 = _threadargs.length;
for (int i0 = 0;i0 < d0;i0++) {
_threadargs[i0] = new Object();
}
}
;
_exifutils = new anywheresoftware.b4a.agraham.jpegutils.ExifUtils();
return "";
}
public static String  _rotate_now() throws Exception{
try { anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(mostCurrent._main._devicesangle));
// The photo's EXIF data is read from the same cache file that is loaded as a bitmap below. A
// missing file or attribute makes a call here or a parse below throw, which ends in the catch
// block.
_exifutils.Initialize(mostCurrent._starter._cachedir,mostCurrent._starter._photoname);
 // The device rotation angle decides how the photo is turned
if (mostCurrent._main._devicesangle>=-20 && mostCurrent._main._devicesangle<=20) { 
// The angle bands are -20..20, 21..164, 165..180 together with -180..-170, and everything else.
// The last band takes -169..-21 and any value outside -180..180.
anywheresoftware.b4a.keywords.Common.LogColor(_exifutils.getAttribute("Orientation"),anywheresoftware.b4a.keywords.Common.Colors.Blue);
// ImageLength is the EXIF pixel height, so this branch is taken for a photo taller than it is
// wide. The other branch uses a second angle for the landscape shape.
if ((double)(Double.parseDouble(_exifutils.getAttribute("ImageLength")))>Double.parseDouble(_exifutils.getAttribute("ImageWidth"))) { 
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),270,(int) (2));
 }else {
// Not turned, but mirrored like every other case.
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),0,(int) (2));
 };
anywheresoftware.b4a.keywords.Common.Log("Left Landscape");
 }else if((mostCurrent._main._devicesangle>=21 && mostCurrent._main._devicesangle<=164)) { 
// Example: angle 90 with a 3000x4000 photo (length 4000 > width 3000) gives a 0-degree turn with a
// horizontal flip. A 4000x3000 photo gives a 90-degree turn instead.
anywheresoftware.b4a.keywords.Common.LogColor(_exifutils.getAttribute("Orientation"),anywheresoftware.b4a.keywords.Common.Colors.Blue);
if ((double)(Double.parseDouble(_exifutils.getAttribute("ImageLength")))>Double.parseDouble(_exifutils.getAttribute("ImageWidth"))) { 
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),0,(int) (2));
 }else {
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),90,(int) (2));
 };
anywheresoftware.b4a.keywords.Common.Log("portrait");
 }else if(((mostCurrent._main._devicesangle>=165 && mostCurrent._main._devicesangle<=180)) || ((mostCurrent._main._devicesangle>=-180 && mostCurrent._main._devicesangle<=-170))) { 
anywheresoftware.b4a.keywords.Common.LogColor(_exifutils.getAttribute("Orientation"),anywheresoftware.b4a.keywords.Common.Colors.Blue);
if ((double)(Double.parseDouble(_exifutils.getAttribute("ImageLength")))>Double.parseDouble(_exifutils.getAttribute("ImageWidth"))) { 
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),90,(int) (2));
 }else {
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),180,(int) (2));
 };
anywheresoftware.b4a.keywords.Common.Log("Right Landscape");
 }else {
anywheresoftware.b4a.keywords.Common.LogColor(_exifutils.getAttribute("Orientation"),anywheresoftware.b4a.keywords.Common.Colors.Blue);
if ((double)(Double.parseDouble(_exifutils.getAttribute("ImageLength")))>Double.parseDouble(_exifutils.getAttribute("ImageWidth"))) { 
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),180,(int) (2));
 }else {
// The only call using mirror mode 3, a vertical flip, combined with a 90-degree turn. Every other
// call uses mode 2.
_imagebitmap = _rotatebitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._cachedir,mostCurrent._starter._photoname),90,(int) (3));
 };
anywheresoftware.b4a.keywords.Common.Log("Inverted Portrait");
 };
 // Draw the watermark only when the "logo" setting is on
if ((mostCurrent._statemanager._getsetting(processBA,"logo","True")).equals("True")) { 
final anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
final anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// A new mutable bitmap of the same size receives the image, because the text is drawn onto it and
// not onto _imagebitmap.
_mutablebitmap.InitializeMutable(_imagebitmap.getWidth(),_imagebitmap.getHeight());
_r1.Initialize((int) (0),(int) (0),_imagebitmap.getWidth(),_imagebitmap.getHeight());
_cvs.Initialize2((android.graphics.Bitmap)(_mutablebitmap.getObject()));
// A null source rect draws the whole image, and a destination rect equal to the bitmap size makes
// the copy one to one.
_cvs.DrawBitmap((android.graphics.Bitmap)(_imagebitmap.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),_r1.getObject());
 // Pick one of the watermark fonts at random
switch (anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (13))) {
case 1: {
// The text is centre aligned, so x marks its centre. Each case sets the gap from the right edge in
// dips, 15 dips above the bottom, in near-opaque white (alpha 220). Example: width 1080 at density
// 2 gives x = 1080 - 160 = 920.
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("1.ttf"),(float) (30),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 2: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("2.ttf"),(float) (35),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 3: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("3.ttf"),(float) (45),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 4: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("4.ttf"),(float) (33),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 5: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("5.ttf"),(float) (25),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 6: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("6.ttf"),(float) (30),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 7: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("7.ttf"),(float) (30),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 8: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("8.ttf"),(float) (25),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 9: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("9.ttf"),(float) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 10: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("10.ttf"),(float) (30),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 11: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("11.ttf"),(float) (30),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
case 12: {
_cvs.DrawText(processBA,"SelfieLight",(float) (_imagebitmap.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))),(float) (_imagebitmap.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("12.ttf"),(float) (30),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (220),(int) (255),(int) (255),(int) (255)),BA.getEnumFromString(Paint.Align.class,"CENTER"));
break; }
}
;
 }else {
// Without the watermark, _mutablebitmap is initialised from the turned bitmap, so it holds the
// result in both branches.
_mutablebitmap.Initialize3((android.graphics.Bitmap)(_imagebitmap.getObject()));
 };
 } 
       catch (Exception e38) {
			// A message box shows the error, and the rethrow after it makes the thread end with
			// success false.
			processBA.setLastException(e38);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject()),BA.ObjectToCharSequence("Error rotating image"),processBA);
_imagebitmap.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The thread then ends as failed, so Thread1_Ended takes its failure path.
throw e38;
 };
// Only this wrapper is cleared (above on failure); _mutablebitmap is a separate wrapper and keeps
// its bitmap.
_imagebitmap.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _rotatebitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b,float _angle,int _mirror) throws Exception{
float _scalex = 0f;
float _scaley = 0f;
anywheresoftware.b4j.object.JavaObject _m = null;
anywheresoftware.b4j.object.JavaObject _c = null;
// Java's parser accepts the trailing f suffix, so these are -1 and 1.
_scalex = (float) (Double.parseDouble("-1.0f"));
_scaley = (float) (Double.parseDouble("1.0f"));
_m = new anywheresoftware.b4j.object.JavaObject();
_m.InitializeNewInstance("android.graphics.Matrix",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
 // Mirror modes 1 and 2 flip horizontally, mode 3 flips vertically
switch (_mirror) {
case 1: 
case 2: {
// preScale puts the flip before the rotation applied by postRotate. The picture is mirrored first
// and the mirrored picture is then turned. A mirror value other than 1, 2 or 3 leaves it
// unflipped.
_m.RunMethod("preScale",new Object[]{(Object)(_scalex),(Object)(_scaley)});
 break; }
case 3: {
_m.RunMethod("preScale",new Object[]{(Object)(_scaley),(Object)(_scalex)});
 break; }
}
;
// Positive angles turn clockwise in Android's screen coordinates, about the origin. createBitmap
// then sizes the output to the turned bounds, so 90 and 270 swap width and height.
_m.RunMethod("postRotate",new Object[]{(Object)(_angle)});
_c = new anywheresoftware.b4j.object.JavaObject();
_c.InitializeStatic("android.graphics.Bitmap");
// Replaces the static wrapper with a new one and returns it, so the caller's assignment and this
// one refer to the same wrapper.
_imagebitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Uses the whole source bitmap, and true turns on filtering for smoother edges after the
// transform.
_imagebitmap.setObject((android.graphics.Bitmap)(_c.RunMethod("createBitmap",new Object[]{(Object)(_b.getObject()),(Object)(0),(Object)(0),(Object)(_b.getWidth()),(Object)(_b.getHeight()),(Object)(_m.getObject()),(Object)(anywheresoftware.b4a.keywords.Common.True)})));
return _imagebitmap;
}
public static String  _service_create() throws Exception{
// Wraps this service's context in _javacontext once, when the service is created.
_javacontext.InitializeContext(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// The thread object is created on the first start only, with event prefix Thread1, so its
// completion is delivered to _thread1_ended.
if (_rotatethread.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_rotatethread.Initialise(processBA,"Thread1");
 };
// Join comes before Start, so a new rotation begins only after Join returns on any earlier run of
// this thread object.
_rotatethread.Join((int) (0));
// Runs the sub Rotate_now on a background thread with the empty argument array, and this method
// returns at once.
_rotatethread.Start(anywheresoftware.b4a.keywords.Common.Null,"Rotate_now",_threadargs);
return "";
}
/**
 * On success the saving service takes over. On failure the user gets a toast, main's
 * ProgressDialog_Failed is called, main is reopened and _photorotated and _capturing are cleared.
 * Either way this service stops itself.
 */
public static String  _thread1_ended(boolean _success,String _error) throws Exception{
if (_success) { 
anywheresoftware.b4a.keywords.Common.Log("rotated");
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._saving.getObject());
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Photo couldn't rotated correctly"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Log("not rotated");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"ProgressDialog_Failed");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
mostCurrent._main._photorotated = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._capturing = anywheresoftware.b4a.keywords.Common.False;
 };
// The stop request follows every mostCurrent read above, since onDestroy sets mostCurrent to null.
anywheresoftware.b4a.keywords.Common.StopService(processBA,rotate.getObject());
return "";
}
}
