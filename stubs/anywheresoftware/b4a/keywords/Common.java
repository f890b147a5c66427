// Stand-in for B4A's core keywords (Common): dialogs, toasts, module start/stop, CallSub, Sleep/WaitFor, maths.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.Toast;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import java.lang.reflect.Method;
import java.util.Random;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static float Density = 1;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = new anywheresoftware.b4a.keywords.constants.KeyCodes();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    private static final Random random = new Random();

    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String EventName);
        void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props);
    }

    public static class DateTime {
        public static long getNow() { return System.currentTimeMillis(); }
    }
    public static class Typeface {
        public static android.graphics.Typeface LoadFromAssets(String name) {
            return android.graphics.Typeface.createFromAsset(BA.applicationContext.getAssets(), name);
        }
    }
    public static class Application {
        public static String getPackageName() { return BA.applicationContext.getPackageName(); }
    }
    public static class LayoutValues {
        final double inches;
        LayoutValues(double inches) { this.inches = inches; }
        public double getApproximateScreenSize() { return inches; }
    }
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> { }

    public static void Log(String s) { BA.Log(s); }
    /**
     * The colour argument is ignored and the text goes to the plain log, whereas B4A's LogColor
     * shows the line in that colour in the IDE logs.
     */
    public static void LogColor(String s, int color) { BA.Log(s); }
    public static boolean Not(boolean b) { return !b; }
    public static int DipToCurrent(int dip) { return (int) (dip * BALayout.getDeviceScale()); }
    public static int PerXToCurrent(float per, BA ba) { return (int) (per / 100 * screen(ba, true)); }
    public static int PerYToCurrent(float per, BA ba) { return (int) (per / 100 * screen(ba, false)); }
    private static int screen(BA ba, boolean x) {
        if (ba.vg != null && ba.vg.getWidth() > 0) return x ? ba.vg.getWidth() : ba.vg.getHeight();
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        return x ? dm.widthPixels : dm.heightPixels;
    }
    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        return new LayoutValues(Math.hypot(dm.widthPixels, dm.heightPixels) / (android.util.DisplayMetrics.DENSITY_DEFAULT * dm.density));
    }
    public static int Rnd(int min, int max) { return min + random.nextInt(max - min); }
    public static long Round(double d) { return Math.round(d); }
    public static double ATan2D(double y, double x) { return Math.toDegrees(Math.atan2(y, x)); }
    public static double Max(double a, double b) { return Math.max(a, b); }
    public static double Abs(double d) { return Math.abs(d); }
    public static String NumberFormat(double number, int minInts, int maxFractions) {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(BA.cul);
        nf.setMinimumIntegerDigits(minInts);
        nf.setMaximumFractionDigits(maxFractions);
        return nf.format(number);
    }
    /**
     * The format is ignored and only the value's plain string is returned, whereas B4A's smart
     * string formatter applies the given number, date, time or xml format.
     */
    public static String SmartStringFormatter(String format, Object value) { return BA.ObjectToString(value); }
    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper w = new ExceptionWrapper();
        w.setObject(ba.getLastException());
        return w;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeSample(dir, fileName, maxWidth, maxHeight);
        return b;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BA.handler.post(() -> ToastMessageShow(text, longDuration));
            return;
        }
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        ProgressDialog pd = new ProgressDialog(ba.context);
        pd.setMessage(text);
        pd.setCancelable(cancelable);
        pd.show();
        Msgbox.shown.add(pd);
    }
    public static void ProgressDialogHide() {
        for (int i = Msgbox.shown.size() - 1; i >= 0; i--)
            if (Msgbox.shown.get(i) instanceof ProgressDialog) Msgbox.shown.remove(i).dismiss();
    }

    /** Non-modal message box with an OK button (a toast when no activity is at hand). */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        if (!(ba.context instanceof Activity)) {
            ToastMessageShow(title + ": " + message, true);
            return;
        }
        // The dialog is shown and the call returns at once, unlike B4A's Msgbox, which blocks
        // until the box is closed.
        AlertDialog d = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).create();
        d.show();
        Msgbox.shown.add(d);
    }

    /** Modal: shows the dialog, then runs the main thread's messages until a button is pressed. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        final int[] answer = {Integer.MIN_VALUE};
        DialogInterface.OnClickListener l = (dialog, which) -> answer[0] = which;
        // The icon argument is never used here, while B4A's Msgbox2 draws the given bitmap beside
        // the title.
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setOnCancelListener(dialog -> answer[0] = DialogResponse.CANCEL);
        if (positive.length() > 0) b.setPositiveButton(positive, l);
        if (cancel.length() > 0) b.setNeutralButton(cancel, l);
        if (negative.length() > 0) b.setNegativeButton(negative, l);
        AlertDialog d = b.create();
        d.show();
        Msgbox.shown.add(d);
        while (answer[0] == Integer.MIN_VALUE) dispatchNext();
        Msgbox.shown.remove(d);
        if (d.isShowing()) d.dismiss();
        return answer[0];
    }

    /** Runs the main thread's messages that are already due. */
    public static void DoEvents() {
        MessageQueue q = Looper.myQueue();
        while (!q.isIdle()) dispatchNext();
    }

    private static Method next, recycle;
    private static void dispatchNext() {
        try {
            if (next == null) {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
                recycle = Message.class.getDeclaredMethod("recycleUnchecked");
                recycle.setAccessible(true);
            }
            Message m = (Message) next.invoke(Looper.myQueue());
            if (m == null) throw new IllegalStateException("message queue quit");
            m.getTarget().dispatchMessage(m);
            recycle.invoke(m);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw BA.asRuntime(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw BA.asRuntime(e);
        }
    }

    public static void ExitApplication() { android.os.Process.killProcess(android.os.Process.myPid()); }

    /** Module given as its class, its name ("Main" -> <package>.main) or an Intent. */
    private static Intent intentFor(BA ba, Object o) {
        if (o instanceof Intent) return (Intent) o;
        if (o instanceof String) {
            try {
                o = Class.forName(ba.className.substring(0, ba.className.lastIndexOf('.') + 1) + ((String) o).toLowerCase(BA.cul));
            } catch (ClassNotFoundException e) {
                throw BA.asRuntime(e);
            }
        }
        return new Intent(ba.context, (Class<?>) o);
    }
    public static void StartActivity(BA ba, Object activity) {
        Intent i = intentFor(ba, activity);
        BA act = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        Context c = ba.context instanceof Activity ? ba.context : act != null ? act.context : ba.context;
        if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }
    public static void StartService(BA ba, Object service) { ba.context.startService(intentFor(ba, service)); }
    public static void StopService(BA ba, Object service) { ba.context.stopService(intentFor(ba, service)); }

    /** Calls sub on the module's processBA; a service not created yet is started instead. */
    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
        BA target = (BA) cls.getField("processBA").get(null);
        if (target == null || (Service.class.isAssignableFrom(cls) && target.service == null)) {
            if (Service.class.isAssignableFrom(cls)) StartService(ba, cls);
            return null;
        }
        return target.raiseEvent(null, sub);
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) { ba.sleep(rs, ms); }
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) { ba.waitFor(event, rs, senderFilter); }
}
