/*
 * Takes a photo of a generated checkerboard through the camera screen, opens the filter screen
 * from the photo screen's menu buttons, and checks every control by image statistics from st
 * rather than by exact pixels. Brightness must raise mean luminance, contrast must widen its
 * spread, box blur must shrink steps between neighbours, threshold must leave only pure black or
 * white pixels, and colour balance must raise red over blue. The left image must stay the photo
 * throughout. The applied result goes back to the photo screen, and Save writes a JPEG whose
 * statistics match within a JPEG tolerance.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import com.github.clans.fab.FloatingActionButton;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The before/after filter screen opened from the photo screen; apply and Save. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class FiltersScreenTest {
  /** {mean luminance, mean deviation of it, mean step to the right neighbour, mean red-blue, share of pure black/white}. */
  static double[] st(Bitmap b) {
    // getPixels fills p row by row with stride w, so index i is column i % w.
    int w = b.getWidth(), h = b.getHeight(), n = w * h;
    int[] p = new int[n];
    b.getPixels(p, 0, w, 0, 0, w, h);
    double[] l = new double[n], r = new double[5];
    for (int i = 0; i < n; i++) {
      int c = p[i];
      // Luminance uses the 0.299, 0.587 and 0.114 weights for red, green and blue.
      l[i] = 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
      r[0] += l[i] / n;
      r[3] += (Color.red(c) - Color.blue(c)) / (double) n;
      // The mask drops alpha so only RGB counts as pure black or white.
      if ((c & 0xffffff) == 0 || (c & 0xffffff) == 0xffffff) r[4] += 1.0 / n;
    }
    // A second pass is needed because the deviation uses the finished mean; for example, a row
    // with luminance 10 and 30 gives mean 20, deviation 10 and step 10.
    for (int i = 0; i < n; i++) {
      r[1] += Math.abs(l[i] - r[0]) / n;
      // The first column has no left neighbour and is skipped, but the sum is still divided by n,
      // so only same-size images compare directly.
      if (i % w > 0) r[2] += Math.abs(l[i] - l[i - 1]) / n;
    }
    return r;
  }

  static Bitmap left() { return filters.mostCurrent._imgoriginal.getBitmap(); }
  static Bitmap right() { return filters.mostCurrent._imgfiltered.getBitmap(); }

  @Test
  public void eachControlFiltersRightHalfApplyShowsInPreviewAndSaves() throws Exception {
    Host h = new Host();
    h.start(true, true);
    Bitmap p = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    // 8-pixel squares of two colours give large neighbour steps for box blur to reduce.
    for (int x = 0; x < 320; x++) for (int y = 0; y < 240; y++)
      p.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.rgb(80, 100, 120) : Color.rgb(160, 150, 140));
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    p.compress(Bitmap.CompressFormat.JPEG, 95, o);
    // Host.Cam returns these bytes as the picture when the shutter is pressed.
    Host.Cam.photo = o.toByteArray();
    h.click(main.mostCurrent._btncamera.getObject());
    preview pv = (preview) h.current();
    // The menu button is found by its label text, not by its position.
    for (Object b : pv._menubuttons.getObject())
      if ("Photo filters".equals(((FloatingActionButton) b).getLabelText())) h.click((View) b);
    filters f = (filters) h.current();

    Bitmap photo = preview._originalbitmap.getObject();
    assertTrue(left().sameAs(photo) && right().sameAs(photo));
    View l = f._pnloriginal.getObject(), r = f._pnlfiltered.getObject();
    assertEquals(f.layout.getWidth() / 2, r.getLeft(), 1);
    assertEquals(l.getWidth(), r.getWidth(), 1);
    assertTrue(f._imgoriginal.getObject().isShown() && f._imgfiltered.getObject().isShown());
    double[] s0 = st(photo);

    // 100 is treated as neutral: each bar goes back to 100 before the next control is tested.
    f._seekbirghtness.setValue(150);
    h.idle();
    assertTrue(st(right())[0] > s0[0] + 40);
    f._seekbirghtness.setValue(100);
    f._seekcontrast.setValue(150);
    h.idle();
    assertTrue(st(right())[1] > s0[1] * 1.5);
    assertEquals(s0[0], st(right())[0], 8);
    f._seekcontrast.setValue(100);
    h.click(f._btnboxblur.getObject());
    assertTrue(st(right())[2] < s0[2] * 0.8);
    h.click(f._btnthreshold.getObject());
    // A share of exactly 1 means every pixel is pure black or white; the next check rules out an
    // all-black result.
    assertEquals(1, st(right())[4], 1e-9);
    assertTrue(st(right())[0] > 5);
    h.click(f._btncolorbalance.getObject());
    double[] s = st(right());
    assertTrue(s[3] > s0[3] + 20);
    assertEquals(s0[0], s[0], 8);
    assertTrue(left().sameAs(photo));

    Bitmap applied = right();
    // Applying returns to the same photo screen instance and shows the filtered bitmap there.
    h.click(f._floatingactionbutton1.getObject());
    assertSame(pv, h.current());
    assertTrue(pv._imgphoto.getBitmap().sameAs(applied));
    // Save is clicked through a RoboMenu filled by the screen's own onCreateOptionsMenu.
    RoboMenu menu = new RoboMenu(pv);
    pv.onCreateOptionsMenu(menu);
    ((RoboMenuItem) menu.findMenuItem("Save")).click();
    h.idle();
    File saved = new File(starter._photodir, starter._photoname + "_Filters.jpeg");
    assertTrue(saved.exists());
    double[] sv = st(BitmapFactory.decodeFile(saved.getPath()));
    // A tolerance of 3 allows for JPEG loss on saving.
    assertEquals(s[0], sv[0], 3);
    assertEquals(s[3], sv[3], 3);
  }
}
