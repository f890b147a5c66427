/*
 * Service that checks whether the in-app product "adfree" is owned. service_start sets up the
 * billing manager. Its billingsupported event then asks for owned products or stops the service,
 * and ownedproducts records the answer in statemanager before stopping. The code around those
 * handlers is the BA service glue: it creates the process BA once, runs main's process globals and
 * routes create, start and destroy to the service_ handlers.
 */
package com.bradeza.SelfieLight;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class market extends android.app.Service {
	static market mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return market.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.market");
			try {
				// Runs main's process globals by reflection before any handler; a failure is
				// rethrown unchecked.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		// service_create is raised here only when the starter helper allows it; otherwise the
		// runnable in onStartCommand raises it.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (market) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
	}
	@Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When the helper does not run the start runnable, create and start wait for layout and
		// then run in that order.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (market) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		// The service is not restarted after the system stops it.
		return android.app.Service.START_NOT_STICKY;
	}
	private void handleStart(android.content.Intent intent) {
		BA.LogInfo("** Service (market) Start **");
		processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (market) Destroy **");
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
public static anywheresoftware.b4a.inappbilling3.BillingManager3 _manager = null;
public static String _publickey = "";
public static String _productid = "";
public static String _producttype = "";
public static String _developerpayload = "";
public static String  _process_globals() throws Exception{
_manager = new anywheresoftware.b4a.inappbilling3.BillingManager3();
// No key is made here: it stays empty.
_publickey = "";
_productid = "adfree";
_producttype = "inapp";
_developerpayload = "";
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Initialized on each start; its results arrive as the manager_ events below.
_manager.Initialize(processBA,"manager",_publickey);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _manager_billingsupported(boolean _supported,String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Billing supported: "+BA.ObjectToString(_supported)+", "+_message);
if (_supported) {
_manager.GetOwnedProducts(processBA);
 }else {
// Without billing support the check ends with no setting written.
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
 };
return "";
}
/**
 * "lisenced" becomes "True" only for a purchased "adfree", else "False"; saved, then the service stops.
 */
public static String  _manager_ownedproducts(boolean _success,anywheresoftware.b4a.objects.collections.Map _purchases) throws Exception{
anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _p = null;
if (_success) {
_p = (anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase)(_purchases.Get(_productid));
if (_p != null && _p.getPurchaseState()==0) {
statemanager._setsetting(processBA,"lisenced","True");
 }else {
statemanager._setsetting(processBA,"lisenced","False");
 };
// Saved only after a successful query; a failed query leaves the stored value unchanged.
statemanager._savesettings(processBA);
 };
// The service stops after every answer, success or not.
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
}
