// Stand-in for B4A's RuntimePermissions: checks and asks for dangerous permissions; the answer arrives as activity_permissionresult.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;
import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Granted: raises activity_permissionresult(permission, true) soon; else the current activity asks the user
     *  and its onRequestPermissionsResult raises the event. */
    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission)) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[]{permission, true});
            return;
        }
        BA act = ba.activity != null ? ba : ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        if (act == null) throw new RuntimeException("CheckAndRequest can only be called while an activity is visible.");
        act.activity.requestPermissions(new String[]{permission}, 1);
    }
}
