/*
 * Service holding the process-wide globals other modules read: the runtime permissions object, the
 * photo folder and name, and the crash reporter. Of these services it alone passes true to
 * startFromServiceCreate, which marks it as the starter. _process_globals resets the fields. Its
 * create sub then fills in the folder path and initializes crash reporting, so PhotoDir is set
 * only once service_create has run here.
 */
package com.bradeza.SelfieLight;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service {
	static starter mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// processBA is static. Only the first creation in a process builds it and runs main's
		// global setup by reflection.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.starter");
			try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		// Passing true tells the helper this is the starter service. service_create is raised here
		// only when the helper returns true.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (starter) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
	}
	@Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (starter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		return android.app.Service.START_NOT_STICKY;
	}
	private void handleStart(android.content.Intent intent) {
		BA.LogInfo("** Service (starter) Start **");
		processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _permissions = null;
/**
 * Starts empty. saving appends .jpeg to it to form the file name.
 */
public static String _photoname = "";
public static String _cachedir = "";
/**
 * Absolute folder path set in service_create; saving and savingfilter write into it.
 */
public static String _photodir = "";
public static com.bradeza.SelfieLight.crashlytics _crash = null;
public static String  _process_globals() throws Exception{
_permissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_photoname = "";
_cachedir = "";
_photodir = "";
// Only constructed here. _service_create initializes it with the application context.
_crash = new com.bradeza.SelfieLight.crashlytics();
return "";
}
/**
 * Runs before any other module: names the photo folder (DCIM/SelfieLight; saving makes it) and starts
 * the crash reporting class with the application context.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
// The folder sits under the public DCIM directory, for example
// /storage/emulated/0/DCIM/SelfieLight on a typical device.
java.io.File _dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM),"SelfieLight");
_photodir = _dir.getAbsolutePath();
// A JavaObject wrapping the context from processBA, handed to the crash class.
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
_crash._initialize(processBA,_context);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}
