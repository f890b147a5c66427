/*
 * Drives the app under Robolectric through Host. After starting it, the code resolves each name in
 * selfie.press to a view field of the current activity and clicks it, in order. It then draws the
 * activity still on screen into a bitmap the size of the display and saves it as a PNG.
 */
package com.bradeza.SelfieLight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The start: runs the app with both permissions granted, prints the log and writes target/screen.png.
 *  mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dselfie.photo=x.jpg] [-Dselfie.press=btncamera,...] */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Cam.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    Host h = new Host();
    h.start(true, true);
    for (String name : System.getProperty("selfie.press", "").split(",")) {
      if (name.isEmpty() || h.current() == null) continue;
      // The field is named underscore plus the trimmed, lower-cased name, so btnCamera finds
      // _btncamera. An unknown name throws NoSuchFieldException and fails the run.
      java.lang.reflect.Field f = h.current().getClass().getDeclaredField("_" + name.trim().toLowerCase());
      f.setAccessible(true);
      Object w = f.get(h.current());
      // The field holds either a View or a wrapper whose getObject() returns one.
      View v = (View) (w instanceof View ? w : w.getClass().getMethod("getObject").invoke(w));
      System.out.println("** press " + name + " **");
      h.click(v);
    }
    Activity a = h.current();
    if (a == null) {
      System.out.println("** no activity on screen **");
      return;
    }
    DisplayMetrics dm = a.getResources().getDisplayMetrics();
    // The qualifiers give a 360×640 dp screen at xhdpi, which is 2 pixels per dp, so the bitmap is
    // 720×1280.
    Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
    a.getWindow().getDecorView().draw(new Canvas(b));
    try (OutputStream o = new FileOutputStream("target/screen.png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("** screen of " + a.getClass().getSimpleName() + ": target/screen.png **");
  }
}
