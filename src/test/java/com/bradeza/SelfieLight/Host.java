/*
 * Acts as the Android system under Robolectric so tests can drive the app end to end. The
 * constructor clears the Cam statics and registers one front camera and an accelerometer; start
 * fires the launcher intent; the input helpers deliver clicks, keys, touches and sensor readings.
 * idle is what moves the app forward: it drains the main looper, then lets services(),
 * activities(), permissions() and surfaces() act on what the app asked for, and repeats until
 * three quiet rounds pass with no change, no busy app thread and no task due within the clock
 * window. acts is the back stack with the top last, and services maps class names to live
 * controllers. Fresh gives each test its own sandbox, and Cam lets only one holder open a camera
 * id at a time.
 */
package com.bradeza.SelfieLight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.hardware.*;
import android.hardware.Camera;
import android.os.*;
import android.view.*;
import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Android's part under Robolectric: permission answers, a front camera, surfaces, started
 *  services and activities, sensor readings, keys and touches, and waiting until the app is idle. */
public class Host {
  /**
   * The answers permissions() gives; start overwrites both.
   */
  public boolean grantCamera = true, grantStorage = true;
  public final Application app = RuntimeEnvironment.getApplication();
  public final List<ActivityController<?>> acts = new ArrayList<>();
  public final Map<String, ServiceController<?>> services = new LinkedHashMap<>();
  /**
   * Threads that existed before the app ran; busy() skips them so only threads started later
   * count.
   */
  private final Set<Thread> baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
  /**
   * Compared by identity: the shadow keeps returning the last request, and add returns false for
   * one already seen, so each request is answered once.
   */
  private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
  /**
   * SurfaceViews that have had surfaceCreated, so creation is not repeated and surfaceDestroyed is
   * sent once.
   */
  private final Set<SurfaceView> live = Collections.newSetFromMap(new IdentityHashMap<>());
  private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
  private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
  /**
   * Rises with each start so every onStartCommand gets a new id, as the system gives.
   */
  private int startId;
  /**
   * Time of the last ACTION_DOWN; later events reuse it so one gesture shares a down time.
   */
  private long downTime;

  public Host() {
    // The Cam statics outlive a Host within a sandbox, so each new Host clears them first.
    Cam.last = null;
    Cam.held.clear();
    Cam.photo = null;
    ShadowCamera.clearCameraInfo();
    Camera.CameraInfo ci = new Camera.CameraInfo();
    ci.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ci.orientation = 270;
    ShadowCamera.addCameraInfo(0, ci);
    // Gives tilt a sensor the app can register listeners on.
    shadowOf(sensors).addSensor(accel);
  }

  /** The launcher starts the app; the user answers the permission requests as given. */
  public Activity start(boolean grantCamera, boolean grantStorage) {
    this.grantCamera = grantCamera;
    this.grantStorage = grantStorage;
    // The launcher intent comes from the manifest; NEW_TASK is needed for a start from the
    // application context.
    Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    // idle turns the recorded start into a launched activity and answers its permission requests.
    idle();
    return current();
  }

  /** The foreground activity, or null when none is left. */
  public Activity current() {
    // Top of acts; null lets a check see that every screen has closed.
    return acts.isEmpty() ? null : acts.get(acts.size() - 1).get();
  }

  public void idle() { idle(5000); }

  /** Runs the app until nothing changes: main looper tasks (delayed ones up to maxAdvanceMs of
   *  clock), started services/activities, permission answers, surfaces, busy app threads (up to 60 s). */
  public void idle(long maxAdvanceMs) {
    ShadowLooper ml = shadowOf(Looper.getMainLooper());
    // clockEnd caps how far the fake clock may be advanced; waited counts real milliseconds spent
    // on busy threads.
    long clockEnd = SystemClock.uptimeMillis() + maxAdvanceMs, waited = 0;
    // Ends only after three rounds in a row with nothing to do; any change resets quiet to 0.
    for (int quiet = 0; quiet < 3; ) {
      boolean changed = !ml.isIdle();
      if (changed) ml.idle();
      // The non-short-circuit | runs every handler each round, even when an earlier one already
      // changed something.
      changed |= services() | activities() | permissions() | surfaces();
      if (changed) { quiet = 0; continue; }
      Thread t = busy();
      // A busy app thread is waited for in real 10 ms steps, 60000 ms in total, then reported and
      // ignored.
      if (t != null && waited < 60000) { sleep(10); waited += 10; quiet = 0; continue; }
      if (t != null) System.err.println("Host.idle: still busy: " + t);
      // A zero time counts as nothing scheduled; otherwise the clock jumps to the next task if it
      // lies within the window, e.g. now 1000, next 1300, clockEnd 6000 gives idleFor(300).
      long next = ml.getNextScheduledTaskTime().toMillis(), now = SystemClock.uptimeMillis();
      if (next > 0 && next <= clockEnd) {
        ml.idleFor(Duration.ofMillis(Math.max(1, next - now)));
        quiet = 0;
        continue;
      }
      quiet++;
      // A short real sleep between quiet rounds gives background threads time to start or post.
      sleep(5);
    }
  }

  /** Key press (down, up) through the window, as the system delivers it. */
  public void key(int keyCode) {
    // Sent through the decor view so the activity handles it as it would a key from the system.
    View d = current().getWindow().getDecorView();
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    idle();
  }

  /** Accelerometer reading (m/s²) to the registered listeners. */
  public void tilt(float x, float y, float z) {
    // Goes to every listener registered for accel, stamped with the elapsed realtime in
    // nanoseconds.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
        .setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    idle();
  }

  /** Programmatic click / long click (the view's listeners), then idle. */
  public void click(View v) { v.performClick(); idle(); }

  /**
   * Runs the view's long-click listener, then idles.
   */
  public void longClick(View v) { v.performLongClick(); idle(); }

  /** A finger on the screen at (x, y) of view v (its own coordinates), through the window; no idle. */
  public void touch(View v, int action, float x, float y) {
    int[] at = new int[2];
    // The event is dispatched at the root and hit-tested down, so the view's window offset is
    // added to x and y.
    v.getLocationInWindow(at);
    long t = SystemClock.uptimeMillis();
    if (action == MotionEvent.ACTION_DOWN) downTime = t;
    MotionEvent e = MotionEvent.obtain(downTime, t, action, at[0] + x, at[1] + y, 0);
    v.getRootView().dispatchTouchEvent(e);
    // recycle hands the pooled event back once it has been dispatched.
    e.recycle();
  }

  /** A tap in the middle of v (down, up), then idle. */
  public void tap(View v) {
    // Both events land on the centre of v.
    touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
    touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    idle();
  }

  private boolean services() {
    boolean changed = false;
    ShadowApplication sa = shadowOf(app);
    // Stops are handled first: a known class is removed and destroyed, and a stop for one not
    // running is ignored.
    for (Intent i; (i = sa.getNextStoppedService()) != null; ) {
      ServiceController<?> c = services.remove(i.getComponent().getClassName());
      if (c != null) { c.destroy(); changed = true; }
    }
    // A class gets a controller once; every start then calls onStartCommand with that intent and
    // the next id, as repeated startService calls would.
    for (Intent i; (i = sa.getNextStartedService()) != null; changed = true) {
      String n = i.getComponent().getClassName();
      ServiceController<?> c = services.get(n);
      if (c == null) services.put(n, c = Robolectric.buildService(load(n, Service.class), i).create());
      c.withIntent(i).startCommand(0, ++startId);
    }
    // A service that called stopSelf is destroyed and dropped from the map.
    for (Iterator<ServiceController<?>> it = services.values().iterator(); it.hasNext(); ) {
      ServiceController<?> c = it.next();
      if (shadowOf(c.get()).isStoppedBySelf()) { it.remove(); c.destroy(); changed = true; }
    }
    return changed;
  }

  /** Explicit starts are launched on top; implicit ones (e.g. ACTION_VIEW) stay recorded. */
  private boolean activities() {
    boolean changed = false;
    // Reads Robolectric's recorded list of started activity intents by reflection so handled ones
    // can be taken out of it.
    List<Intent> rec = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "startedActivities");
    for (Intent i : new ArrayList<>(rec)) {
      boolean dialog = "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()); // answered by permissions()
      // Implicit intents stay in the list for tests to read; a permission dialog is removed but
      // not launched, since permissions() answers it.
      if (i.getComponent() == null && !dialog) continue;
      rec.remove(i);
      if (dialog) continue;
      ActivityController<?> top = acts.isEmpty() ? null : acts.get(acts.size() - 1);
      // The system's order: pause the old top, set up the new activity, then stop the old one
      // unless it is finishing.
      if (top != null && state(top).equals("RESUMED")) top.pause();
      acts.add(Robolectric.buildActivity(load(i.getComponent().getClassName(), Activity.class), i).setup());
      if (top != null && !top.get().isFinishing()) top.stop();
      changed = true;
    }
    // Finishing activities are removed; if one was on top it is paused first, and the one below is
    // restarted if stopped and then resumed before the finishing one is closed.
    for (ActivityController<?> c : new ArrayList<>(acts)) {
      if (!c.get().isFinishing()) continue;
      boolean wasTop = c.get() == current();
      if (wasTop && state(c).equals("RESUMED")) c.pause();
      acts.remove(c);
      if (wasTop && !acts.isEmpty()) {
        ActivityController<?> b = acts.get(acts.size() - 1);
        if (state(b).equals("STOPPED")) b.restart();
        if (!state(b).equals("RESUMED")) b.resume();
      }
      c.close();
      changed = true;
    }
    return changed;
  }

  private boolean permissions() {
    boolean changed = false;
    for (ActivityController<?> c : new ArrayList<>(acts)) {
      Activity a = c.get();
      ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
      // Only the latest request of each activity is answered, and only once.
      if (r == null || !answered.add(r)) continue;
      int[] res = new int[r.requestedPermissions.length];
      for (int k = 0; k < res.length; k++) {
        String p = r.requestedPermissions[k];
        // CAMERA follows grantCamera and WRITE_EXTERNAL_STORAGE follows grantStorage; any other
        // permission is granted.
        boolean yes = p.equals(Manifest.permission.CAMERA) ? grantCamera
            : !p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantStorage;
        // The app's permission state is updated too, so later permission checks agree with the
        // answer.
        if (yes) shadowOf(app).grantPermissions(p); else shadowOf(app).denyPermissions(p);
        res[k] = yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
      }
      Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
          .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", res);
      // Delivered as the framework does, as an activity result under the requestPermissions key
      // with the names and results extras, which Activity routes to onRequestPermissionsResult.
      shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK, data);
      changed = true;
    }
    return changed;
  }

  /** A SurfaceView of the foreground activity that is shown and laid out gets its surface; one that
   *  is gone, hidden or covered loses it. */
  private boolean surfaces() {
    Set<SurfaceView> now = Collections.newSetFromMap(new IdentityHashMap<>());
    // Only views under the foreground activity's decor view are searched.
    if (current() != null) find(current().getWindow().getDecorView(), now);
    boolean changed = false;
    for (SurfaceView sv : now) {
      // A surface is created once, and only for a view that is shown and has a non-zero size.
      if (live.contains(sv) || !sv.isShown() || sv.getWidth() == 0 || sv.getHeight() == 0) continue;
      live.add(sv);
      ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(sv).getFakeSurfaceHolder();
      for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
        cb.surfaceCreated(h);
        // surfaceChanged follows creation with RGBA_8888 and the view's size.
        cb.surfaceChanged(h, PixelFormat.RGBA_8888, sv.getWidth(), sv.getHeight());
      }
      changed = true;
    }
    for (SurfaceView sv : new ArrayList<>(live)) {
      // A live view that is no longer found or no longer shown gets surfaceDestroyed; copies of
      // the lists allow changes while looping.
      if (now.contains(sv) && sv.isShown()) continue;
      live.remove(sv);
      ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(sv).getFakeSurfaceHolder();
      for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceDestroyed(h);
      changed = true;
    }
    return changed;
  }

  /**
   * Depth-first walk collecting every SurfaceView under v.
   */
  private static void find(View v, Set<SurfaceView> out) {
    if (v instanceof SurfaceView) out.add((SurfaceView) v);
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
  }

  /** A thread of the app (or a library it runs) still working, not waiting, or null. */
  private Thread busy() {
    // A thread counts as busy if it is new, not the current one, RUNNABLE or BLOCKED, and has any
    // frame outside the listed platform and library packages; waiting threads never hold idle up.
    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      Thread t = e.getKey();
      if (baseline.contains(t) || t == Thread.currentThread()
          || t.getState() != Thread.State.RUNNABLE && t.getState() != Thread.State.BLOCKED) continue;
      for (StackTraceElement f : e.getValue())
        if (!f.getClassName().matches("(java|javax|jdk|sun|android|com\\.android|dalvik|libcore|org\\.robolectric|com\\.google|org\\.junit)\\..*"))
          return t;
    }
    return null;
  }

  /**
   * ActivityController keeps its state in a private field; the string form is compared with names
   * such as "RESUMED".
   */
  private static String state(ActivityController<?> c) {
    return String.valueOf((Object) ReflectionHelpers.getField(c, "currentState"));
  }

  /**
   * A class that cannot be found is rethrown unchecked; asSubclass throws when it is not of the
   * given type.
   */
  private static <T> Class<? extends T> load(String name, Class<T> type) {
    try { return Class.forName(name).asSubclass(type); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
  }

  private static void sleep(long ms) {
    try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
  }

  /** Runner giving each test its own sandbox, so each test is a new process (fresh statics). */
  public static class Fresh extends org.robolectric.RobolectricTestRunner {
    /**
     * A counter that gives each test method a different class name.
     */
    private static int n;

    public Fresh(Class<?> c) throws org.junit.runners.model.InitializationError { super(c); }

    @Override
    protected org.robolectric.internal.bytecode.InstrumentationConfiguration createClassLoaderConfig(
        org.junit.runners.model.FrameworkMethod m) {
      // Each method gets a configuration that differs by the name "process.N", which keeps it from
      // sharing a sandbox with another method.
      return new org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m))
          .doNotAcquireClass("process." + n++).build();
    }
  }

  /** The front camera: one holder at a time, as Android's (open of a camera not released throws); lists
   *  scenes, white balances and colour effects; its picture is Cam.photo, else the JPEG file named by
   *  -Dselfie.photo, else a plain frame of the picture size. */
  @Implements(Camera.class)
  public static class Cam extends ShadowCamera {
    /**
     * The camera opened most recently, which the tests read through cam().
     */
    public static Camera last;
    public static byte[] photo;
    /**
     * Camera id to its open Camera; release removes the entry.
     */
    static final Map<Integer, Camera> held = new HashMap<>();
    @RealObject Camera real;

    @Implementation
    protected static Camera open(int id) {
      // A second open of a held id throws as the real camera service would.
      if (held.containsKey(id)) throw new RuntimeException("Fail to connect to camera service");
      held.put(id, last = ShadowCamera.open(id));
      return last;
    }

    @Implementation
    protected void release() {
      super.release();
      // Removed by value, which frees whichever id this camera held.
      held.values().remove(real);
    }

    @Implementation
    protected Camera.Parameters getParameters() {
      Camera.Parameters p = super.getParameters();
      // The default lists are added only when scene-mode-values is missing, so values a test sets
      // later stay.
      if (p.get("scene-mode-values") == null) {
        p.set("scene-mode-values", "auto,hdr,night");
        p.set("scene-mode", "auto");
        p.set("whitebalance-values", "auto,daylight,cloudy-daylight");
        p.set("whitebalance", "auto");
        p.set("effect-values", "none,mono,negative,sepia");
        p.set("effect", "none");
      }
      return p;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback sh, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
      // The three-argument form delegates with no postview callback.
      takePicture(sh, raw, null, jpeg);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback sh, Camera.PictureCallback raw, Camera.PictureCallback post,
        Camera.PictureCallback jpeg) {
      // Like the real camera, capture needs a running preview.
      if (!isPreviewing()) throw new RuntimeException("takePicture failed");
      byte[] data = jpeg();
      // The preview stops after capture, so the app has to restart it.
      stopPreview();
      // Callbacks are posted to the main looper, so they run during idle and not inside
      // takePicture; the raw callback gets null data.
      new Handler(Looper.getMainLooper()).post(() -> {
        if (sh != null) sh.onShutter();
        if (raw != null) raw.onPictureTaken(null, real);
        if (jpeg != null) jpeg.onPictureTaken(data, real);
      });
    }

    private byte[] jpeg() {
      try {
        String f = System.getProperty("selfie.photo");
        // Cam.photo wins; the file named by the selfie.photo property comes second.
        if (photo != null) return photo;
        if (f != null && !f.isEmpty()) return Files.readAllBytes(Paths.get(f));
      } catch (java.io.IOException e) {
        throw new RuntimeException(e);
      }
      // The fallback is a flat frame of the picture size, saved as JPEG at quality 90.
      Camera.Size s = getParameters().getPictureSize();
      Bitmap b = Bitmap.createBitmap(s.width, s.height, Bitmap.Config.ARGB_8888);
      b.eraseColor(Color.rgb(200, 170, 150));
      ByteArrayOutputStream o = new ByteArrayOutputStream();
      b.compress(Bitmap.CompressFormat.JPEG, 90, o);
      return o.toByteArray();
    }
  }
}
