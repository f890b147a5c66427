// Stand-in for B4A's ServiceHelper: service modules' start handling, with the starter service run before anything else.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) { }

    public static void init() { } // nothing process-wide to set up beyond StarterHelper's state

    public static class StarterHelper {
        /** True once the starter's onCreate has called startFromServiceCreate in this process. */
        public static boolean starterCreated;
        private static boolean starterRequested;
        private static final ArrayList<Runnable> waiting = new ArrayList<>();

        private static void startStarter(BA ba) {
            if (starterRequested) return;
            starterRequested = true;
            String cls = ba.className.substring(0, ba.className.lastIndexOf('.') + 1) + "starter";
            ba.context.startService(new Intent().setClassName(ba.context, cls));
        }

        /** Activity onCreate: true = go on now; false = the starter was started and wl runs once it is created. */
        public static boolean startFromActivity(BA processBA, Runnable wl, boolean dontStart) {
            if (starterCreated) return true;
            waiting.add(wl);
            startStarter(processBA);
            return false;
        }

        /** Service onCreate: the starter itself always goes on (and then releases the waiting work);
         *  another service goes on only when the starter already ran, else it starts the starter. */
        public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
            if (isStarter || processBA.className.endsWith(".starter")) {
                starterCreated = true;
                starterRequested = false;
                BA.handler.post(StarterHelper::runWaiting);
                return true;
            }
            if (starterCreated) return true;
            startStarter(processBA);
            return false;
        }

        private static void runWaiting() {
            ArrayList<Runnable> now = new ArrayList<>(waiting);
            waiting.clear();
            for (Runnable r : now) r.run();
        }

        /** Service onStartCommand: runs handleStart now when the starter ran, else false (caller queues it). */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated) return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) { waiting.add(r); }
        public static void removeWaitForLayout() { } // the queue is emptied before its runnables run

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> serviceClass) {
            context.startService(intent);
        }

        /** The intent for service_start: the receiver's original one when it was forwarded. */
        @SuppressWarnings("deprecation")
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(inner != null ? inner : intent);
            return iw;
        }
    }
}
