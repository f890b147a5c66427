// Stand-in for B4A's Threading library: runs a module sub on a thread, raises <event>_Ended on the main thread.
package anywheresoftware.b4a.agraham.threading;

import android.os.Looper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class Threading {
    private BA ba;
    private String eventName;
    private volatile Thread thread;
    private int priority = Thread.NORM_PRIORITY;

    public void Initialise(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public boolean IsInitialized() { return ba != null; }
    public int getMaxPriority() { return Thread.MAX_PRIORITY; }
    public void setPriority(int p) { priority = p; }

    // The module sub "_<name>" (lower case), from ba's htSubs or the module class.
    private Method sub(String name) throws ClassNotFoundException {
        name = name.toLowerCase(BA.cul);
        Method m = ba.htSubs == null ? null : ba.htSubs.get(name);
        if (m == null)
            for (Method c : Class.forName(ba.className).getMethods())
                if (c.getName().equalsIgnoreCase("_" + name)) return c;
        return m;
    }

    private static Object call(Method m, Object container, Object[] args) throws Exception {
        try {
            return m.invoke(container, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public void Start(final Object container, String subName, final Object[] args) throws Exception {
        final Method m = sub(subName);
        if (m == null) throw new RuntimeException("Sub not found: " + subName);
        Thread t = new Thread(() -> {
            boolean ok = true;
            String error = "";
            try {
                call(m, container, args);
            } catch (Throwable e) {
                ok = false;
                error = e.toString();
                BA.LogError(error);
            }
            ba.raiseEventFromDifferentThread(Threading.this, null, 0, eventName + "_ended", false, new Object[]{ok, error});
        }, "Threading-" + subName);
        t.setPriority(priority);
        thread = t;
        t.start();
    }

    // Runs the sub on the main thread and waits for it; a name with no sub does nothing.
    public void RunOnGuiThread(String subName, final Object[] args) throws Exception {
        final Method m = sub(subName);
        if (m == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call(m, null, args);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] err = new Exception[1];
        BA.handler.post(() -> {
            try { call(m, null, args); } catch (Exception e) { err[0] = e; }
            done.countDown();
        });
        done.await();
        if (err[0] != null) throw err[0];
    }

    public void Interrupt() {
        Thread t = thread;
        if (t != null) t.interrupt();
    }

    public void Join(long millis) throws InterruptedException {
        Thread t = thread;
        if (t != null) t.join(millis);
    }
}
