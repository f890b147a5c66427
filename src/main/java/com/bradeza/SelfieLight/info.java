/*
 * Activity shell for the BA runtime around a settings screen. onCreate and the WaitForLayout poll
 * wait for the first measured layout. afterFirstLayout then creates the activity BA and raises
 * globals, activity_create and activity_resume, and mostCurrent tracks the instance allowed to
 * receive events. The screen code loads four switches from statemanager settings. Every toggle
 * writes "True" or "False" under the switch's key and saves at once, and pausing saves once more.
 */
package com.bradeza.SelfieLight;

import android.app.Activity;
import android.content.Intent;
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
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class info extends Activity implements B4AActivity {
    /**
     * The only instance that receives events and that the static screen code uses; it is null
     * while paused.
     */
    public static info mostCurrent;
    static boolean afterFirstLayout;
    /**
     * Becomes false after the first activity_create of the process.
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
        // The process BA is made once per process; a recreated activity finishes the instance left
        // in previousOne instead.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.info");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) previous.finish();
        }
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so WaitForLayout runs the creation step again for this instance.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, false)) BA.handler.postDelayed(waitForLayout, 5L);
    }

    static class WaitForLayout implements Runnable {
        public void run() {
            // Stops when creation already ran or no instance is current.
            if (afterFirstLayout || mostCurrent == null) return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        if (this != mostCurrent) return;
        activityBA = new BA(this, layout, processBA, "com.bradeza.SelfieLight", "com.bradeza.SelfieLight.info");
        // Held weakly, so the process-wide BA does not keep this activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (info) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have left a different instance current; resume is then skipped.
        if (this != mostCurrent) return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (info) Resume **");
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
        // Returning false shows no menu when no items were added.
        if (menuItems == null) return false;
        for (final B4AMenuItem item : menuItems) {
            menu.add(item.title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem mi) {
                    processBA.raiseEventFromUI(mi.getTitle(), item.eventName.toLowerCase(BA.cul) + "_click");
                    return true;
                }
            });
        }
        return true;
    }

    public static Class<?> getObject() {
        return info.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null) onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key; only false falls back to the default
            // handling.
            if (result == null || result) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause events are raised only once afterFirstLayout has created _activity and while this
        // is the current instance.
        if (_activity == null || this != mostCurrent) return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (info) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A finishing activity is not recorded, so a later onCreate has no older instance to
        // finish.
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
        // The posted check skips resume if another instance became current in the meantime.
        if (activityBA != null) BA.handler.post(new Runnable() {
            public void run() {
                if (mostCurrent != info.this) return;
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (info) Resume **");
                processBA.raiseEvent(_activity, "activity_resume", (Object[]) null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
    }

public Common __c = null;
/**
 * Switches whose check_changed events are handled below.
 */
public dalnelix.ShineButtonWrapper _flash = null;
public dalnelix.ShineButtonWrapper _sound = null;
public dalnelix.ShineButtonWrapper _continuous = null;
public dalnelix.ShineButtonWrapper _logo = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._flash = new dalnelix.ShineButtonWrapper();
mostCurrent._sound = new dalnelix.ShineButtonWrapper();
mostCurrent._continuous = new dalnelix.ShineButtonWrapper();
mostCurrent._logo = new dalnelix.ShineButtonWrapper();
return "";
}
/**
 * One switch per setting that main and rotate read: flash, sound, continuous, logo (default "True").
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("info",mostCurrent.activityBA);
// Only the exact string "True" checks the switch; a missing key defaults to "True", so a new
// install shows every switch on.
mostCurrent._flash.setChecked((statemanager._getsetting(mostCurrent.activityBA,"flash","True")).equals("True"));
mostCurrent._sound.setChecked((statemanager._getsetting(mostCurrent.activityBA,"sound","True")).equals("True"));
mostCurrent._continuous.setChecked((statemanager._getsetting(mostCurrent.activityBA,"continuous","True")).equals("True"));
mostCurrent._logo.setChecked((statemanager._getsetting(mostCurrent.activityBA,"logo","True")).equals("True"));
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Saves again on pause; _store has already saved each change.
statemanager._savesettings(mostCurrent.activityBA);
return "";
}
/**
 * Stores the string "True" or "False" under the key and saves at once, so a change persists even
 * if pause never runs.
 */
public static String  _store(String _key,boolean _checked) throws Exception{
if (_checked) {
statemanager._setsetting(mostCurrent.activityBA,_key,"True");
 }else {
statemanager._setsetting(mostCurrent.activityBA,_key,"False");
 };
statemanager._savesettings(mostCurrent.activityBA);
return "";
}
/**
 * Each handler passes its own switch's key, the same name as the switch.
 */
public static String  _flash_check_changed(boolean _checked) throws Exception{
return _store("flash",_checked);
}
public static String  _sound_check_changed(boolean _checked) throws Exception{
return _store("sound",_checked);
}
public static String  _continuous_check_changed(boolean _checked) throws Exception{
return _store("continuous",_checked);
}
public static String  _logo_check_changed(boolean _checked) throws Exception{
return _store("logo",_checked);
}
}
