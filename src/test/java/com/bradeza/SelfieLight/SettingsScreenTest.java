/*
 * Opens the settings screen (info) from main and checks that each ShineButton shows its stored
 * setting. Turning continuous off must be written to settings.txt and obeyed: after back, a shot
 * leaves the camera screen current and still saves the photo. shownOn reads the drawn colour at
 * the button's centre, red for on and grey for off, and fails on any other colour.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import anywheresoftware.b4a.keywords.Common;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The settings screen opened from main; a switch turned off is stored and obeyed by the shot. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class SettingsScreenTest {
  /** The ShineButton as drawn: its middle is the fill colour when on, the button colour when off. */
  static boolean shownOn(dalnelix.ShineButtonWrapper s) {
    View v = s.getObject();
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    // Draws into an offscreen bitmap, so the state is judged by what is drawn rather than by a
    // field.
    v.draw(new Canvas(b));
    int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    assertTrue(c == Color.RED || c == Color.GRAY);
    return c == Color.RED;
  }

  @Test
  public void showsStoredStatesAndContinuousOffKeepsCameraAfterShot() throws Exception {
    Host h = new Host();
    main m = (main) h.start(true, true);
    // Set before opening, so sound must show off while flash, continuous and logo show on.
    statemanager._setsetting(m.activityBA, "sound", "False");
    h.click(m._imgsettings.getObject());
    info i = (info) h.current();
    // Opening settings releases the camera.
    assertTrue("camera held", org.robolectric.Shadows.shadowOf(Host.Cam.last).isReleased());
    assertTrue(shownOn(i._flash) && shownOn(i._continuous) && shownOn(i._logo));
    assertFalse(shownOn(i._sound));

    h.click(i._continuous.getObject());
    assertFalse(shownOn(i._continuous));
    // Read back from the settings file itself.
    assertEquals("False", Common.File.ReadMap(Common.File.getDirInternal(), "settings.txt").Get("continuous"));
    h.key(KeyEvent.KEYCODE_BACK);
    assertSame(m, h.current());

    Bitmap p = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    p.eraseColor(Color.rgb(90, 140, 200));
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    p.compress(Bitmap.CompressFormat.JPEG, 90, o);
    Host.Cam.photo = o.toByteArray();
    h.click(m._btncamera.getObject());
    // With continuous off, main stays current and is not finishing.
    assertSame("camera screen left after the shot", m, h.current());
    assertFalse(m.isFinishing());
    assertTrue(new java.io.File(starter._photodir, starter._photoname + ".jpeg").exists());
  }
}
