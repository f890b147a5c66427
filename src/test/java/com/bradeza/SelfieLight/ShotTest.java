/*
 * Takes shots with a 320x240 frame coloured by quadrant and checks the saved photo. Its size shows
 * whether it was turned, corner colours show the turn and the mirroring, and white in the lower
 * right shows the watermark. start supplies the frame, starts main and writes name-value setting
 * pairs; h.tilt sets the device orientation before the shutter. plays counts sounds played through
 * the shadow of main's sound pool, and assertPreviewOn checks that the photo screen opened on the
 * same name and orientation.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Taking a selfie, from the shutter to the stored, turned, watermarked photo. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class ShotTest {
  /**
   * The quadrant colours lie far apart, so assertNear's summed tolerance of 90 still tells them
   * apart after JPEG.
   */
  static final int TL = Color.RED, TR = Color.GREEN, BL = Color.BLUE, BR = Color.BLACK, W = 320, H = 240;

  /** A landscape sensor frame with one colour per quadrant. */
  static byte[] frame() {
    Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    int[] col = {TL, TR, BL, BR};
    Paint p = new Paint();
    for (int i = 0; i < 4; i++) {
      p.setColor(col[i]);
      // i % 2 picks the left or right half and i / 2 the top or bottom: e.g. i = 3 fills
      // (160,120)-(320,240) with BR, black.
      c.drawRect(i % 2 * W / 2, i / 2 * H / 2, (i % 2 + 1) * W / 2, (i / 2 + 1) * H / 2, p);
    }
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.JPEG, 95, o);
    return o.toByteArray();
  }

  static main start(Host h, String... settings) throws Exception {
    Host.Cam.photo = frame();
    main m = (main) h.start(true, true);
    // The arguments must come as name and value pairs, each stored as a setting after main has
    // started.
    for (int i = 0; i < settings.length; i += 2) statemanager._setsetting(null, settings[i], settings[i + 1]);
    return m;
  }

  static Bitmap saved() {
    File f = new File(starter._photodir, starter._photoname + ".jpeg");
    assertTrue("not saved: " + f, f.isFile());
    return BitmapFactory.decodeFile(f.getPath());
  }

  static void assertNear(int want, int got) {
    int d = Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.green(want) - Color.green(got))
        + Math.abs(Color.blue(want) - Color.blue(got));
    // The difference is summed over three channels and must stay below 90, which absorbs JPEG
    // softening; callers sample 5 pixels in from the edges.
    assertTrue(Integer.toHexString(got) + " is not " + Integer.toHexString(want), d < 90);
  }

  /** Near-white pixels of the watermark corner (the frame has none). */
  static int whiteNearBottomRight(Bitmap b) {
    int n = 0;
    // Scans the lower-right 170x50 corner.
    for (int y = b.getHeight() - 50; y < b.getHeight(); y++)
      for (int x = b.getWidth() - 170; x < b.getWidth(); x++) {
        int c = b.getPixel(x, y);
        if (Color.red(c) > 180 && Color.green(c) > 180 && Color.blue(c) > 180) n++;
      }
    return n;
  }

  static int plays(main m) {
    Object pool = ReflectionHelpers.getField(m._sound, "pool");
    // Reads the pool's list of played sounds from its shadow by reflection.
    return ((List<?>) ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds")).size();
  }

  static void assertPreviewOn(Host h, Bitmap b) {
    assertTrue("preview not open: " + h.current(), h.current() instanceof preview);
    assertEquals(starter._photoname + ".jpeg", preview._imagefilename);
    // Only orientation is compared, since the preview's bitmap need not have the saved size.
    assertEquals(b.getWidth() > b.getHeight(), preview._originalbitmap.getWidth() > preview._originalbitmap.getHeight());
  }

  @Test
  public void uprightShotFlashesSoundsTurnsWatermarksAndOpensPreview() throws Exception {
    Host h = new Host();
    main m = start(h);
    h.tilt(0, 9.8f, 0); // held upright: angle 90, "portrait": mirrored, turned 90°
    h.click(m._btncamera.getObject());
    assertTrue(m._pnlflash.getVisible());
    assertEquals(1, plays(m));
    Bitmap b = saved();
    // Turned 90 degrees: 240 wide and 320 high; the corner checks below tell the turn and the
    // mirroring apart.
    assertEquals(H, b.getWidth());
    assertEquals(W, b.getHeight());
    assertNear(BR, b.getPixel(5, 5));
    assertNear(TR, b.getPixel(H - 5, 5));
    assertTrue(whiteNearBottomRight(b) > 20);
    assertPreviewOn(h, b);
  }

  @Test
  public void sidewaysVolumeKeyShotWithoutFlashOrLogo() throws Exception {
    Host h = new Host();
    main m = start(h, "flash", "False", "logo", "False", "sound", "False");
    h.tilt(9.8f, 0, 0); // sideways: angle 0, not turned, mirrored as every other angle
    // the window's callback: when it does not consume the key, the window changes the volume
    assertTrue("volume key not consumed", m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    // With flash off, neither flash panel shows during the shot.
    assertFalse("flash shown", m._pnlflash.getVisible() || m._pnlflashback.getVisible());
    m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
    h.idle();
    assertEquals(0, plays(m));
    Bitmap b = saved();
    assertEquals(W, b.getWidth());
    assertEquals(H, b.getHeight());
    // Not turned but mirrored left to right: green from top right lands top left, and blue from
    // bottom left lands bottom right.
    assertNear(TR, b.getPixel(5, 5));
    assertNear(BL, b.getPixel(W - 5, H - 5));
    assertEquals(0, whiteNearBottomRight(b));
    assertFalse(m._pnlflash.getVisible());
    assertPreviewOn(h, b);
  }

  @Test
  public void notContinuousStaysReadyAndRefusesPressWhileSaving() throws Exception {
    Host h = new Host();
    main m = start(h, "continuous", "False");
    View btn = m._btncamera.getObject();
    h.click(btn);
    String first = starter._photoname;
    saved();
    assertSame(m, h.current());
    assertFalse(m._pnlflash.getVisible() || m._pnlflashback.getVisible());
    assertEquals(1, plays(m));

    btn.performClick(); // second shot; the main thread runs, the system does not start rotate yet
    // Only the main looper advances here, so the second save is still pending when the third press
    // comes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(2, plays(m));
    assertNotEquals(first, starter._photoname);
    btn.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // The third press is refused with a toast and plays no sound.
    assertEquals("Saving in progress...", ShadowToast.getTextOfLatestToast());
    assertEquals(2, plays(m));
    // A full idle lets the pending save finish.
    h.idle();
    saved();
    assertSame(m, h.current());
    assertEquals(2, plays(m));

    Host.Cam.photo = "no picture".getBytes(); // a frame that cannot be turned: nothing stored, next shot allowed
    String before = starter._photoname;
    h.click(btn);
    // A new name is taken even though nothing will be stored under it.
    assertNotEquals(before, starter._photoname);
    assertEquals("Photo couldn't rotated correctly", ShadowToast.getTextOfLatestToast());
    assertFalse(new File(starter._photodir, starter._photoname + ".jpeg").exists());
    Host.Cam.photo = frame();
    h.click(((main) h.current())._btncamera.getObject());
    saved();
  }
}
