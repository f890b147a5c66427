/*
 * Drives the camera screen through Host under Robolectric: each test starts the app with both
 * permissions granted, then presses, taps, swipes or long-clicks its controls. It checks the
 * window attributes, the parameters of the shadowed front camera, the latest toast, and settings
 * read back through statemanager or straight from settings.txt. tapAt and swipe send a down/up
 * pair through the window and then idle, so listeners, saves and posted tasks finish before the
 * asserts. pauseResume hands the camera back and takes it again the way the system does.
 * Host.Fresh runs each test in its own sandbox, so statics such as main._warmcolor and
 * starter._photoname start over.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.io.*;
import java.util.Arrays;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The controls of layout 1 on the camera screen. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class CameraScreenTest {
  /**
   * JUnit makes a new test instance per method, so each test gets its own Host, which clears the
   * Cam statics and registers one front camera.
   */
  final Host h = new Host();
  /**
   * store writes this file before start so the app reads it on launch; stored reads it after a
   * pause to see what the app saved.
   */
  final File file = new File(h.app.getFilesDir(), "settings.txt");
  /**
   * The colour main._warmcolor must hold when the colour bar sits at its far end and the flash
   * switch is in its first state.
   */
  final int WARM = Color.rgb(254, 238, 209);

  /**
   * Unwraps a view wrapper to its Android View, because Host's helpers take plain Views.
   */
  static View v(ViewWrapper<?> w) { return w.getObject(); }
  /**
   * Each toast replaces the previous one here, so a check only sees the toast from the last
   * action.
   */
  static String toast() { return ShadowToast.getTextOfLatestToast(); }
  /**
   * Parameters of the camera opened most recently; the tests set capabilities on this object and
   * expect the app to read them after the next pause/resume.
   */
  static Camera.Parameters cam() { return Host.Cam.last.getParameters(); }
  /**
   * Reads a setting the way the app does, through statemanager, with null as its first argument.
   */
  static String set(String k) throws Exception { return statemanager._getstoredsetting(null, k); }

  /** A finger down and up at (x, middle) of v. */
  void tapAt(ViewWrapper<?> w, float x) {
    // x is in the view's own coordinates and y is its vertical middle; tapping at x 0 sets a seek
    // bar to its minimum, as the tests assert.
    View b = v(w);
    h.touch(b, MotionEvent.ACTION_DOWN, x, b.getHeight() / 2f);
    h.touch(b, MotionEvent.ACTION_UP, x, b.getHeight() / 2f);
    // The idle after the up lets the change listener run and store its setting before the caller
    // checks it.
    h.idle();
  }

  /**
   * A down at from and an up at to with no move events in between; from the tests, 260 to 50 steps
   * forward and 50 to 150 is too short to count.
   */
  void swipe(main m, float from, float to) {
    View p = v(m._pnlphoto);
    h.touch(p, MotionEvent.ACTION_DOWN, from, p.getHeight() / 2f);
    h.touch(p, MotionEvent.ACTION_UP, to, p.getHeight() / 2f);
    h.idle();
  }

  /**
   * kv holds key, value pairs; an odd count makes kv[i + 1] throw. mkdirs covers a files dir that
   * does not exist yet on first launch.
   */
  void store(String... kv) throws IOException {
    Properties p = new Properties();
    for (int i = 0; i < kv.length; i += 2) p.setProperty(kv[i], kv[i + 1]);
    file.getParentFile().mkdirs();
    try (OutputStream o = new FileOutputStream(file)) { p.store(o, null); }
  }

  /**
   * Reads the file itself rather than statemanager, so it shows what reached disk and not what is
   * only held in memory.
   */
  Properties stored() throws IOException {
    Properties p = new Properties();
    try (InputStream i = new FileInputStream(file)) { p.load(i); }
    return p;
  }

  /** The camera screen goes to the background, giving the camera back, and comes back: it previews again. */
  void pauseResume() {
    // Index 0 is the camera screen, the first activity the launcher started.
    ActivityController<?> c = h.acts.get(0);
    // Kept because resume opens a new Camera into Host.Cam.last.
    Camera before = Host.Cam.last;
    c.pause();
    // Cam.open throws for an id that is still held, so without this release the resume could not
    // reopen the camera.
    assertTrue("camera kept while paused", shadowOf(before).isReleased());
    c.resume();
    // idle lets Host hand the preview its surface again so the app can restart the preview.
    h.idle();
    assertTrue(shadowOf(Host.Cam.last).isPreviewing());
  }

  @Test
  public void brightnessRestoredOnStartPanelSetsWindowNeverBelow5Percent() throws Exception {
    // Brightness is the window fraction and BrightnessValue is the bar position; start restores
    // both, 0.3 and 30.
    store("Brightness", "0.3", "BrightnessValue", "30");
    main m = (main) h.start(true, true);
    assertEquals(0.3f, m.getWindow().getAttributes().screenBrightness, 1e-6);
    assertEquals(30, m._sbbright.getValue());
    // Opening the colour panel first shows that the brightness icon swaps panels: top is shown and
    // warm is hidden.
    h.click(v(m._imgwarm));
    h.click(v(m._imgbrightness));
    assertTrue(m._pnltop.getVisible());
    assertFalse(m._pnlwarm.getVisible());
    // The bar goes to 0, but the window is clamped to 0.05 and that clamped fraction is stored,
    // while BrightnessValue stays "0".
    tapAt(m._sbbright, 0);
    assertEquals(0, m._sbbright.getValue());
    assertEquals(0.05f, m.getWindow().getAttributes().screenBrightness, 1e-6);
    assertEquals("0.05", set("Brightness"));
    assertEquals("0", set("BrightnessValue"));
  }

  @Test
  public void colourPanelBarAndSwitchPickFlashColour() throws Exception {
    main m = (main) h.start(true, true);
    h.click(v(m._imgwarm));
    assertTrue(m._pnlwarm.getVisible());
    TextView lbl = (TextView) v(m._lblwarm);
    tapAt(m._colorsb, v(m._colorsb).getWidth() - 1); // 250 and above: the fixed warm colour
    assertEquals(WARM, main._warmcolor);
    // At the fixed end the label turns gray instead of showing the colour.
    assertEquals(Color.GRAY, lbl.getCurrentTextColor());
    h.click(v(m._switchcolorflash)); // open -> closed: white
    assertEquals(Color.WHITE, main._warmcolor);
    h.click(v(m._switchcolorflash));
    assertEquals(WARM, main._warmcolor);
    tapAt(m._colorsb, v(m._colorsb).getWidth() / 3f);
    // The expected colour comes from the bar itself, so the test does not depend on how the bar
    // maps positions to colours.
    int c = m._colorsb.getColorWithAlpha();
    assertNotEquals(WARM, c);
    assertEquals(c, lbl.getCurrentTextColor());
    v(m._btncamera).performClick(); // the flash shows in that colour
    assertTrue(m._pnlflashback.getVisible());
    assertEquals(c, ((ColorDrawable) v(m._pnlflashback).getBackground()).getColor());
  }

  @Test
  public void exposureBarSetsCompensationAndIsPutBackWhenReady() throws Exception {
    main m = (main) h.start(true, true);
    // These limits are read by the app only when the camera is taken again, hence the pauseResume
    // that follows.
    cam().set("max-exposure-compensation", 2);
    cam().set("min-exposure-compensation", -2);
    pauseResume();
    // The maximum is 2 - (-2) = 4; bar value v stands for compensation v + min, so tapping at 0
    // gives -2.
    assertEquals(4, m._sbexposure.getMax());
    h.click(v(m._imgbrightness));
    h.click(v(m._imgexposure));
    assertTrue(m._pnlexposure.getVisible());
    assertFalse(m._pnltop.getVisible());
    tapAt(m._sbexposure, 0);
    assertEquals(-2, cam().getExposureCompensation());
    assertEquals("-2", set("exposure"));
    // Resets the camera behind the app's back to show that the stored "-2" is applied again once
    // the camera is ready.
    cam().setExposureCompensation(0);
    pauseResume();
    assertEquals(-2, cam().getExposureCompensation());
    assertEquals(0, m._sbexposure.getValue());
  }

  @Test
  public void whiteBalanceAndSceneStepToastAndStore() throws Exception {
    main m = (main) h.start(true, true);
    h.click(v(m._imgbalance));
    // Cam's list is auto,daylight,cloudy-daylight and the start value is auto, so one click steps
    // to daylight.
    assertEquals("daylight", cam().getWhiteBalance());
    assertEquals("daylight", toast());
    assertEquals("daylight", set("balance"));
    // With auto as the only supported value, the next click gives the Auto toast.
    cam().set("whitebalance-values", "auto");
    h.click(v(m._imgbalance));
    assertEquals("White balance set to Auto", toast());
    // Scenes are auto,hdr,night: two clicks step auto to hdr to night.
    h.click(v(m._btnhdr));
    h.click(v(m._btnhdr));
    assertEquals("night", cam().getSceneMode());
    assertEquals("night", toast());
    assertEquals("night", set("scene"));
  }

  @Test
  public void swipeStepsEffectLongClickClearsOneEffectTeases() throws Exception {
    main m = (main) h.start(true, true);
    // Effects are none,mono,negative,sepia; one step forward from none gives mono.
    swipe(m, 260, 50); // left: forward
    assertEquals("mono", cam().getColorEffect());
    assertEquals("mono", toast());
    swipe(m, 50, 150); // too short
    assertEquals("mono", cam().getColorEffect());
    // Two steps back from mono go to none and then wrap round to sepia.
    swipe(m, 50, 260); // right: back
    swipe(m, 50, 260);
    assertEquals("sepia", cam().getColorEffect());
    assertEquals("sepia", toast());
    // A long click resets the effect to none whatever the current one is.
    h.longClick(v(m._pnlphoto));
    assertEquals("none", cam().getColorEffect());
    assertEquals("No effect", toast());
    // With only none supported, a swipe does not change the effect and shows one of several
    // messages; any one from the list passes.
    cam().set("effect-values", "none");
    swipe(m, 260, 50);
    assertTrue(toast(), Arrays.asList("Effects not supported on this device :(", "No effects... Such a pitty :(",
        "You can add effects after capture :)", "Why touching your face?! :P", "Why keep hitting your screen? :P",
        "Hmmmm no effects! :/").contains(toast()));
  }

  @Test
  public void expandShrinksPreviewAndBack() throws Exception {
    main m = (main) h.start(true, true);
    // The full-size bounds are recorded first; W is the width of the whole layout.
    int w = m._pnlphoto.getWidth(), hh = m._pnlphoto.getHeight(), W = m.layout.getWidth();
    h.click(v(m._btnexpand));
    // The shrunk preview is a fifth of its size, with its left edge at 0.4 W, which centres a
    // fifth-width panel when the full width equals W.
    assertEquals((int) (W * 0.4), m._pnlphoto.getLeft());
    assertEquals(w / 5, m._pnlphoto.getWidth());
    assertEquals(hh / 5, m._pnlphoto.getHeight());
    // The preview must keep running through both resizes.
    assertTrue(shadowOf(Host.Cam.last).isPreviewing());
    assertIcon("ic_fullscreen_white_24dp", v(m._btnexpand).getBackground());
    assertEquals(Color.argb(100, 0, 0, 0), ((ColorDrawable) v(m._pnlborderup).getBackground()).getColor());
    h.click(v(m._btnexpand));
    assertEquals(0, m._pnlphoto.getLeft());
    assertEquals(w, m._pnlphoto.getWidth());
    assertEquals(hh, m._pnlphoto.getHeight());
    assertTrue(shadowOf(Host.Cam.last).isPreviewing());
    assertIcon("ic_fullscreen_exit_white_24dp", v(m._btnexpand).getBackground());
    assertEquals(Color.BLACK, ((ColorDrawable) v(m._pnlborderdown).getBackground()).getColor());
  }

  /**
   * Compares the resource id the drawable was inflated from with the id found for name among the
   * app's drawables.
   */
  void assertIcon(String name, Drawable d) {
    assertEquals(h.app.getResources().getIdentifier(name, "drawable", h.app.getPackageName()), shadowOf(d).getCreatedFromResId());
  }

  @Test
  public void galleryOpensLastPhotoOrAsksForOne() throws Exception {
    main m = (main) h.start(true, true);
    // With no photo taken yet, the button only toasts and starts no activity.
    h.click(v(m._btngallery));
    assertEquals("Try to take some photos first...", toast());
    assertNull(shadowOf(h.app).getNextStartedActivity());
    starter._photoname = "77"; // as a shot names it
    h.click(v(m._btngallery));
    // Host leaves implicit intents such as this ACTION_VIEW recorded, so the test can read it
    // here.
    Intent i = shadowOf(h.app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("image/*", i.getType());
    // A content URI from the app's provider, built from the last photo name plus .jpeg.
    assertEquals("content://com.bradeza.SelfieLight.provider/dcim/SelfieLight/77.jpeg", i.getData().toString());
    // The read-permission grant lets the receiving viewer open the content URI.
    assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }

  @Test
  public void longClicksShowHintsSettingsOpensInfo() throws Exception {
    main m = (main) h.start(true, true);
    // Each control is paired with the toast its long click must show.
    Object[][] hints = {{m._imgbrightness, "Brightness"}, {m._imgwarm, "Color flash"}, {m._imgexposure, "Exposure"},
        {m._imgbalance, "White balance"}, {m._btnhdr, "HDR"}, {m._imgsettings, "Settings"},
        {m._btnexpand, "Preview resize"}, {m._btngallery, "Photo gallery"},
        {m._btncamera, "Release it to capture this Masterpiece! :)"}};
    for (Object[] hint : hints) {
      h.longClick(v((ViewWrapper<?>) hint[0]));
      assertEquals(hint[1], toast());
    }
    h.click(v(m._imgsettings));
    // The settings icon opens info as the new foreground activity.
    assertTrue(h.current() instanceof info);
  }

  @Test
  public void tapOnPreviewOrBackgroundClosesPanel() throws Exception {
    main m = (main) h.start(true, true);
    h.click(v(m._imgexposure));
    // A tap on the preview closes the open exposure panel; a click on the layout background closes
    // the colour panel.
    h.tap(v(m._pnlphoto));
    assertFalse(m._pnlexposure.getVisible());
    h.click(v(m._imgwarm));
    h.click(m.layout);
    assertFalse(m._pnlwarm.getVisible());
  }

  @Test
  public void pauseStoresSettingsBackExitsUserCloseStopsServices() throws Exception {
    main m = (main) h.start(true, true);
    // Set directly on the bar; the pause inside pauseResume is what writes it to settings.txt.
    m._sbbright.setValue(42);
    pauseResume();
    assertEquals("42", stored().getProperty("BrightnessValue"));
    View d = m.getWindow().getDecorView();
    // The back key goes straight to the decor view and only the main looper is idled, not
    // Host.idle, so Host does not close the finishing activity and the test can pause it itself.
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    // The app ends its own process when the user closes it; Robolectric records the kill for this
    // pid.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    assertTrue(m.isFinishing());
    h.acts.get(0).pause(); // Android pauses the finishing screen
    // Nothing has polled the stopped-service queue since the pause, and it is read first in first
    // out, so saving is stopped before rotate.
    assertEquals(saving.class.getName(), shadowOf(h.app).getNextStoppedService().getComponent().getClassName());
    assertEquals(rotate.class.getName(), shadowOf(h.app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void firstStartAfterUpdateMeasuresPreviewAgain() throws Exception {
    // A stale preview size; the first start after an update must measure the camera again,
    // overwrite both values and store update as True.
    store("FrontPreviewWidth", "111", "FrontPreviewHeight", "222");
    h.start(true, true);
    Camera.Size ps = cam().getPreviewSize();
    assertEquals("" + ps.width, set("FrontPreviewWidth"));
    assertEquals("" + ps.height, set("FrontPreviewHeight"));
    assertEquals("True", set("update"));
  }
}
