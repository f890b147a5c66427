/*
 * Background service that saves the rotated photo as a JPEG, tells main the outcome and stops
 * itself. Android's lifecycle calls become service_create, service_start and service_destroy
 * events on the static processBA, which runs the matching static subs. processBA is built once per
 * process and outlives instances. mostCurrent holds the live instance, and through it the start
 * sub reads starter's folder and name, rotate's bitmap and main's capturing flag.
 */
package com.bradeza.SelfieLight;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class saving extends android.app.Service {
	/**
	 * Set in onCreate and cleared in onDestroy. The static subs reach other modules' fields
	 * through it, so they need a live instance.
	 */
	static saving mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return saving.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// Only the first creation in a process builds processBA, runs main's process-global setup
		// by reflection and loads the sub table. Any reflection failure aborts creation as a
		// RuntimeException.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.saving");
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
		// Passing false marks this as an ordinary service. When the helper declines here,
		// service_create is raised later from onStartCommand instead.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (saving) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
	}
	@Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
			// On the deferred path service_create is raised before handleStart, so the create sub
			// still runs first; the wait is removed afterwards.
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (saving) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		return android.app.Service.START_NOT_STICKY;
	}
	private void handleStart(android.content.Intent intent) {
		BA.LogInfo("** Service (saving) Start **");
		processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (saving) Destroy **");
		// The event is raised before service and mostCurrent are cleared, so the destroy sub can
		// still reach the instance.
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
public com.bradeza.SelfieLight.main _main = null;
public com.bradeza.SelfieLight.starter _starter = null;
public com.bradeza.SelfieLight.rotate _rotate = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
/**
 * Writes the turned shot (rotate's MutableBitmap) to <PhotoDir>/<PhotoName>.jpeg, making PhotoDir when
 * it is missing (a delete can remove it). Success tells main ProgressDialog_Sucess, clears main's
 * capturing flag and calls Go_Preview; failure shows a toast and tells main ProgressDialog_Failed.
 * Either way the service stops itself.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
java.io.OutputStream _out = null;
try {
// mkdirs does nothing when the folder already exists, and its result is ignored. If the folder
// can't be made, OpenOutput throws into the catch.
new java.io.File(mostCurrent._starter._photodir).mkdirs();
// Append is False, so an existing file of the same name is overwritten.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._photodir,mostCurrent._starter._photoname+".jpeg",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rotate._mutablebitmap.WriteToStream(_out,100,BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_out.close();
anywheresoftware.b4a.keywords.Common.Log("saved");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"ProgressDialog_Sucess");
mostCurrent._main._capturing = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"Go_Preview");
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Saving photo failed  \u2718"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"ProgressDialog_Failed");
mostCurrent._main._capturing = anywheresoftware.b4a.keywords.Common.False;
 };
// This runs after either branch, so each start saves at most one photo and then ends the service.
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}
