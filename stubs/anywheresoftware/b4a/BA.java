// Stand-in for B4A's runtime core (BA): raises module subs by lower-case name, resumable subs, conversions.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static String packageName;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    public final Context context;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public Activity activity;
    public Service service;
    public HashMap<String, Method> htSubs;
    public final String className;
    private final Object instance; // B4A class instance whose subs are instance methods, else null
    private Exception lastException;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean paused;
        final ArrayList<Runnable> duringPause = new ArrayList<>();
        final HashMap<String, LinkedList<Object[]>> waitFor = new HashMap<>();
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        this.instance = null;
        if (context instanceof Activity) activity = (Activity) context;
        if (context instanceof Service) service = (Service) context;
        if (context != null) packageName = (applicationContext = context.getApplicationContext()).getPackageName();
        sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA != null) htSubs = processBA.htSubs;
    }

    public BA(BA parentBA, Object classInstance, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.vg = parentBA.vg;
        this.processBA = parentBA.process();
        this.sharedProcessBA = parentBA.sharedProcessBA;
        this.activity = parentBA.activity;
        this.service = parentBA.service;
        this.instance = classInstance;
        this.htSubs = htSubs;
        this.className = className;
    }

    BA root() { return processBA != null && instance == null ? processBA : this; }
    private BA process() { return processBA != null ? processBA : this; }

    public void loadHtSubs(Class<?> cls) {
        if (htSubs == null) htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.getName().startsWith("_") || !Modifier.isPublic(m.getModifiers())) continue;
            htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        BA b = root();
        return b.htSubs != null && b.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) { return raiseEvent2(sender, false, event, false, params); }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        BA b = root();
        if (b != this) return b.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        if (sharedProcessBA.paused && !allowDuringPause) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        event = event.toLowerCase(cul);
        if (params == null) params = new Object[0];
        LinkedList<Object[]> waiting = sharedProcessBA.waitFor.get(event);
        if (waiting != null) {
            for (Iterator<Object[]> it = waiting.iterator(); it.hasNext(); ) {
                Object[] w = it.next(); // {BA, ResumableSub, senderFilter}
                if (w[2] != null && w[2] != sender) continue;
                it.remove();
                ((ResumableSub) w[1]).resumeNow((BA) w[0], params);
                return null;
            }
        }
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissingSub) throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) args[i] = convert(types[i], i < params.length ? params[i] : null);
        try {
            return m.invoke(instance, args);
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (IllegalAccessException e) {
            throw asRuntime(e);
        } finally {
            senderHolder.set(null);
        }
    }

    public static RuntimeException asRuntime(Throwable t) { return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t); }

    private static Object convert(Class<?> t, Object v) {
        if (v == null) {
            if (!t.isPrimitive()) return null;
            return t == boolean.class ? false : convert(t, 0);
        }
        if (v instanceof Number && (t.isPrimitive() || Number.class.isAssignableFrom(t))) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == float.class || t == Float.class) return n.floatValue();
            if (t == double.class || t == Double.class) return n.doubleValue();
            if (t == long.class || t == Long.class) return n.longValue();
        }
        if (t == String.class && !(v instanceof String)) return ObjectToString(v);
        return v;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    /** Posts the event to the main thread; while the activity is paused it waits for the next resume. */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                              final boolean throwErrorIfMissingSub, final Object[] params) {
        runWhenNotPaused(() -> raiseEvent2(sender, false, event, throwErrorIfMissingSub, params), 0);
    }

    /** Runs r on the main thread after delay ms, or at the next resume if the activity is paused then. */
    public void runWhenNotPaused(final Runnable r, long delay) {
        handler.postDelayed(() -> {
            if (sharedProcessBA.paused) sharedProcessBA.duringPause.add(r);
            else r.run();
        }, delay);
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
        if (paused) return;
        ArrayList<Runnable> queued = new ArrayList<>(sharedProcessBA.duringPause);
        sharedProcessBA.duringPause.clear();
        for (Runnable r : queued) r.run();
    }

    /** Registers rs to be resumed by the next raise of event on this BA's process (Common.WaitFor). */
    public void waitFor(String event, ResumableSub rs, Object senderFilter) {
        sharedProcessBA.waitFor.computeIfAbsent(event.toLowerCase(cul), k -> new LinkedList<>()).add(new Object[]{this, rs, senderFilter});
    }

    /** Common.Sleep: resumes rs with no result after ms. */
    public void sleep(ResumableSub rs, int ms) { runWhenNotPaused(() -> rs.resumeNow(this, null), ms); }

    /**
     * runHook always returns false and onActivityResult does nothing in this stub. In B4A, runHook
     * calls the module's hook sub when one exists, and onActivityResult hands the result to the
     * object that started the activity.
     */
    public boolean runHook(String hook, Object target, Object[] args) { return false; }
    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void setLastException(Exception e) { process().lastException = e; }
    public Exception getLastException() { return process().lastException; }

    public static void LogInfo(String s) { android.util.Log.i("B4A", s); }
    public static void Log(String s) { android.util.Log.i("B4A", s); }
    public static void LogError(String s) { android.util.Log.e("B4A", s); }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
    public static String NumberToString(float f) { return NumberToString(Double.parseDouble(Float.toString(f))); }
    public static String NumberToString(int i) { return Integer.toString(i); }
    public static String NumberToString(long l) { return Long.toString(l); }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }
    public static CharSequence ObjectToCharSequence(Object o) { return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o); }
    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
    }
    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o).trim());
    }
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number ? ((Number) test).doubleValue() == ((Number) v).doubleValue()
                    : String.valueOf(test).equals(String.valueOf(v))) return i;
        }
        return -1;
    }
    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) { return Enum.valueOf(cls, name); }

    public static abstract class ResumableSub {
        public int state;
        public int catchState;
        public abstract void resume(BA ba, Object[] result) throws Exception;
        void resumeNow(BA ba, Object[] result) {
            try {
                resume(ba, result);
            } catch (Exception e) {
                throw asRuntime(e);
            }
        }
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String method, Object sender, Object[] args) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME) public @interface ActivityObject { }
    @Retention(RetentionPolicy.RUNTIME) public @interface Hide { }
    @Retention(RetentionPolicy.RUNTIME) public @interface Pixel { }
    @Retention(RetentionPolicy.RUNTIME) public @interface Author { String value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface ShortName { String value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface Version { float value(); }
}
