/*
 * Drives the photo screen (preview) on a synthetic shot and checks what each control does to the
 * shown picture and to the saved files. open writes the photo where a shot leaves it, calls
 * main._go_preview and keeps the first shown bitmap as O for comparisons. fab, row and item find
 * floating-menu buttons and action-bar items, answer queues a press for the next message box, and
 * seek taps the filter slider. Pixel checks sample by fractions of the picture, so they hold after
 * scaling. The asked list records each question answered, so tests can check the questions in
 * order.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.view.animation.AlphaAnimation;
import android.widget.SeekBar;
import anywheresoftware.b4a.BA;
import com.github.clans.fab.FloatingActionButton;
import java.io.*;
import java.util.*;
import java.util.function.BiConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** The photo screen opened on a shot; the photo: left 60% noisy orange (A), right 40% flat blue B. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class PhotoScreenTest {
  /**
   * The flat blue of the right 40%, exact so that colour checks can compare against it with small
   * tolerances.
   */
  static final int B = Color.rgb(40, 90, 170);
  final Host h = new Host();
  final List<String> asked = new ArrayList<>();
  preview a;
  Bitmap O; // the photo as shown at first

  /** A shot saved as the `saving` service leaves it, then preview opened the way main does. */
  void open(boolean photo) throws Exception {
    h.start(true, true);
    // A fixed photo name; the empty file with that name in the cache dir is one of the three files
    // the delete test expects to be removed.
    starter._photoname = "638000000000000000";
    new FileOutputStream(new File(starter._cachedir, starter._photoname)).close();
    file("").getParentFile().mkdirs(); // as saving makes it
    if (photo) {
      // 640x1280 portrait; column 384 is 60% of 640 and splits orange A from blue B.
      int w = 640, hh = 1280;
      int[] p = new int[w * hh];
      Random r = new Random(1);
      for (int i = 0; i < p.length; i++) {
        // Noise from -16 to 16 per pixel, seeded with 1 so every run draws the same photo;
        // smoothing filters such as pixelation and beauty are judged by how much of this noise
        // they remove.
        int k = r.nextInt(33) - 16;
        p[i] = i % w < 384 ? Color.rgb(200 + k, 120 + k, 60 + k) : B;
      }
      try (OutputStream o = new FileOutputStream(file(""))) {
        // JPEG at quality 100 keeps the flat blue within a few levels, which the near checks with
        // tolerance 3 depend on.
        Bitmap.createBitmap(p, w, hh, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, o);
      }
    }
    main._go_preview();
    h.idle();
    // If the photo is missing or unreadable, preview is not current, so a and O stay null; that
    // test checks main instead.
    if (h.current() instanceof preview) O = (a = (preview) h.current())._imgphoto.getBitmap();
  }

  File file(String suffix) { return new File(starter._photodir, starter._photoname + suffix + ".jpeg"); }
  Bitmap shown() { return a._imgphoto.getBitmap(); }
  /**
   * Fractions keep a sample at the same spot on any size: e.g. on the 320x640 picture, fx .8 and
   * fy .2 read pixel (256,128), inside the blue part.
   */
  static int px(Bitmap b, double fx, double fy) { return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight())); }
  /**
   * Integer weights of 0.3, 0.6 and 0.1 for red, green and blue; white gives 255 and black gives
   * 0.
   */
  static int lum(int c) { return (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10; }
  static boolean near(int c, int d, int tol) {
    return Math.abs(Color.red(c) - Color.red(d)) <= tol && Math.abs(Color.green(c) - Color.green(d)) <= tol && Math.abs(Color.blue(c) - Color.blue(d)) <= tol;
  }
  /** Colour changes from pixel to pixel along the middle row of the orange part. */
  static int steps(Bitmap b) {
    int n = 0, y = b.getHeight() / 2;
    // Counts neighbours that differ at all; the noisy orange changes at almost every pixel, so
    // smoothing lowers the count.
    for (int x = 1; x < b.getWidth() / 2; x++) n += near(b.getPixel(x, y), b.getPixel(x - 1, y), 0) ? 0 : 1;
    return n;
  }
  static boolean blackWhite(Bitmap b) {
    for (int y = 0; y < b.getHeight(); y += 3) for (int x = 0; x < b.getWidth(); x += 3)
      if ((b.getPixel(x, y) & 0xffffff) % 0xffffff != 0) return false;
    return true;
  }

  ViewGroup fam() { return (ViewGroup) a._fam.getObject(); }
  /**
   * The menu toggle is the last child of the floating menu; each child before it is a row holding
   * a label and a button.
   */
  View menuButton() { return fam().getChildAt(fam().getChildCount() - 1); }
  /** The floating menu's button with that label (fab: the menu opened first, as a user must). */
  FloatingActionButton fab(String label) {
    if (!a._fam.isOpened()) h.click(menuButton());
    return row(label);
  }
  FloatingActionButton row(String label) {
    for (int i = 0; i < fam().getChildCount() - 1; i++) {
      // The button is the row's second child, and its label text must match exactly.
      FloatingActionButton b = (FloatingActionButton) ((ViewGroup) fam().getChildAt(i)).getChildAt(1);
      if (b.getLabelText().equals(label)) return b;
    }
    throw new AssertionError("no menu button " + label);
  }
  /** Picks the action bar's menu item with that title. */
  void item(String title) {
    Menu m = shadowOf(a).getOptionsMenu();
    for (int i = 0; i < m.size(); i++)
      if (m.getItem(i).getTitle().toString().equals(title)) {
        ((com.android.internal.view.menu.MenuBuilder) m).performItemAction(m.getItem(i), 0);
        h.idle();
        return;
      }
    throw new AssertionError("no menu item " + title);
  }
  /** Presses button `btn` of the next message box (modal, so the press is queued before it opens). */
  void answer(int btn) {
    AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
    // The runnable reposts itself until a box newer than the one recorded in before is showing,
    // giving up after 100 tries; it records the box's message and then presses the button.
    BA.handler.post(new Runnable() {
      int n;
      public void run() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing with before keeps the press off a box that was already showing from an earlier
        // step.
        if (d == null || d == before || !d.isShowing()) {
          if (n++ < 100) BA.handler.post(this);
          return;
        }
        asked.add(String.valueOf(shadowOf(d).getMessage()));
        d.getButton(btn).performClick();
      }
    });
  }
  /** A tap at fraction f along the seek bar, as a finger does. */
  void seek(double f) {
    View s = a._seekfilter.getObject();
    // Down and up at the same x make the seek bar jump to that fraction of its width.
    h.touch(s, MotionEvent.ACTION_DOWN, (float) (f * s.getWidth()), s.getHeight() / 2f);
    h.touch(s, MotionEvent.ACTION_UP, (float) (f * s.getWidth()), s.getHeight() / 2f);
    h.idle();
  }
  void back() { h.key(KeyEvent.KEYCODE_BACK); }

  @Test
  public void opensPhotoSampledAndFitted() throws Exception {
    open(true);
    assertEquals(320, O.getWidth()); // 640x1280 halved: the largest sampling still covering the 320x414 screen
    assertEquals(640, O.getHeight());
    int W = a.layout.getWidth(), H = a.layout.getHeight(), w = a._imgphoto.getWidth();
    assertEquals(H, a._imgphoto.getHeight());
    // The photo fills the full height at its 1:2 aspect, so its width is half the height, centred
    // across.
    assertEquals(H / 2.0, w, 1);
    assertEquals((W - w) / 2.0, a._imgphoto.getLeft(), 1);
    assertTrue(near(px(O, .8, .2), B, 3));
  }

  @Test
  public void missingOrUnreadablePhotoGoesBackToCamera() throws Exception {
    open(false);
    assertTrue(h.current() instanceof main);
    assertEquals("Photo couldn't load correctly", ShadowToast.getTextOfLatestToast());
    // Second case: the file now exists but holds text, so decoding fails and the same toast
    // appears.
    try (OutputStream o = new FileOutputStream(file(""))) { o.write("no picture".getBytes()); }
    ShadowToast.reset();
    main._go_preview();
    h.idle();
    assertTrue(h.current() instanceof main);
    assertEquals("Photo couldn't load correctly", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void floatingMenuOpensClosesAndActs() throws Exception {
    open(true);
    h.click(menuButton());
    assertTrue(a._fam.isOpened());
    // Mööp 1 and Mööp 2 must leave both the picture and the screen unchanged.
    assertTrue(fab("Mööp 1").isShown());
    h.click(fab("Mööp 1"));
    h.click(fab("Mööp 2"));
    assertSame(O, shown());
    assertSame(a, h.current());
    h.click(menuButton());
    assertFalse(a._fam.isOpened());
    // row reads the button without opening the menu, so it sees the closed state.
    assertFalse(row("Rotate").isShown());
    h.click(fab("Photo effects"));
    assertTrue(a._scrleffects.getVisible());
    // The effects strip hides the menu toggle; back closes the strip before the next fab call.
    assertFalse(menuButton().isShown());
    back();
    h.click(fab("Remove Ads!"));
    // Without a purchase, Remove Ads leaves the licence flag at False.
    assertEquals("False", statemanager._getsetting(a.activityBA, "lisenced", "False"));
    h.click(fab("Photo filters"));
    assertTrue(h.current() instanceof filters);
  }

  @Test
  public void everyEffectChangesThePhotoItsWay() throws Exception {
    open(true);
    h.click(fab("Photo effects"));
    assertTrue(a._scrleffects.getVisible());
    assertEquals(Color.WHITE, ((android.widget.TextView) a._lblfilter.getObject()).getCurrentTextColor());
    // The 320-wide picture maps original column 384 to 192, so e (at .6) is the first blue column,
    // k lies just inside the blue, and b is in the upper right; all three start as B.
    int k = px(O, .62, .5), e = px(O, .6, .5), b = px(O, .8, .2);
    assertTrue(near(k, B, 3) && near(e, B, 3));
    // LinkedHashMap keeps insertion order, so the effects run in this order and normal comes last.
    Map<String, BiConsumer<Bitmap, String>> at = new LinkedHashMap<>(); // button -> check of the shown picture
    // Grey means every channel equals green within 3.
    at.put("grey", (r, m) -> { int c = px(r, .8, .2); assertTrue(m, near(c, Color.rgb(Color.green(c), Color.green(c), Color.green(c)), 3)); });
    // ~b flips every bit, giving 255 minus each channel; alpha flips too, but near ignores alpha.
    at.put("invert", (r, m) -> assertTrue(m, near(px(r, .8, .2), ~b, 4)));
    at.put("halftone", (r, m) -> assertTrue(m, blackWhite(r)));
    at.put("sketch", (r, m) -> assertTrue(m, near(px(r, .8, .2), Color.WHITE, 4) && lum(px(r, .6, .5)) < 100));
    at.put("vignette", (r, m) -> assertTrue(m, near(px(r, .5, .5), px(O, .5, .5), 4) && near(px(r, 0, 0), Color.rgb(51, 0, 51), 16)));
    at.put("cropcircle", (r, m) -> assertTrue(m, r.getWidth() == 320 && r.getHeight() == 320 && Color.alpha(r.getPixel(0, 0)) == 0));
    // Brightness adds the same amount to each channel: red rose from 40 by d, and green must have
    // risen from 90 by the same d.
    at.put("brightness", (r, m) -> { int c = px(r, .8, .2), d = Color.red(c) - 40; assertTrue(m, d > 20 && Math.abs(Color.green(c) - 90 - d) < 4); });
    at.put("contrast", (r, m) -> { int c = px(r, .8, .2); assertTrue(m, Color.red(c) < 30 && Color.green(c) < 80 && Color.blue(c) > 185); });
    // Exposure scales the channels: green must pass 100 while blue to green stays near 170:90.
    at.put("exposure", (r, m) -> { int c = px(r, .8, .2); assertTrue(m, Color.green(c) > 100 && Math.abs(Color.blue(c) / (double) Color.green(c) - 170 / 90.0) < .06); });
    // Two pixels left of the split, blur pulls blue into the orange by more than 30, while flat
    // blue away from the edge is unchanged.
    at.put("blur", (r, m) -> assertTrue(m, Color.blue(px(r, .6 - 2 / 320.0, .5)) > Color.blue(px(O, .6 - 2 / 320.0, .5)) + 30 && near(px(r, .8, .2), b, 2)));
    at.put("emboss", (r, m) -> assertTrue(m, near(px(r, .8, .2), b, 3) && !near(px(r, .6, .5), e, 30)));
    at.put("sobel", (r, m) -> assertTrue(m, near(px(r, .8, .2), Color.BLACK, 3) && lum(px(r, .6, .5)) > 100));
    at.put("toon", (r, m) -> assertTrue(m, near(px(r, .8, .2), b, 20) && near(px(r, .6, .5), Color.BLACK, 3)));
    at.put("pixelation", (r, m) -> assertTrue(m, steps(r) * 3 < steps(O)));
    at.put("crosshatch", (r, m) -> assertTrue(m, blackWhite(r)));
    at.put("roundcorner", (r, m) -> assertTrue(m, r.getWidth() == 320 && Color.alpha(r.getPixel(0, 0)) == 0 && near(px(r, .5, .5), px(O, .5, .5), 2)));
    at.put("distortion", (r, m) -> assertTrue(m, Color.red(px(r, .62, .5)) > 150)); // the orange centre magnified over the edge
    at.put("swirl", (r, m) -> assertTrue(m, Color.red(px(r, .62, .5)) > 150 && near(px(r, .8, .2), b, 2))); // turned round the centre
    at.put("sphere", (r, m) -> assertTrue(m, near(r.getPixel(0, 0), Color.BLACK, 0) && !near(px(r, .5, .5), Color.BLACK, 20)));
    // Refraction must pass the same checks as sphere: a black corner and a centre that is not
    // black.
    at.put("refraction", at.get("sphere"));
    // Sepia is the only effect here expected to change the width, to 160, and it must leave fixed
    // gaps of about 44 and 46 between the channels.
    at.put("sepia", (r, m) -> { int c = px(r, .8, .2); assertTrue(m, r.getWidth() == 160 && Math.abs(Color.red(c) - Color.green(c) - 44) < 4 && Math.abs(Color.green(c) - Color.blue(c) - 46) < 4); });
    at.put("beauty", (r, m) -> assertTrue(m, steps(r) < steps(O) && near(px(r, .8, .2), b, 2)));
    at.put("normal", (r, m) -> assertSame(m, O, r));
    for (Map.Entry<String, BiConsumer<Bitmap, String>> c : at.entrySet()) {
      // Each key names a preview field _btn<key>, read by reflection, so the keys must match the
      // button fields exactly.
      View btn = ((anywheresoftware.b4a.objects.ButtonWrapper) preview.class.getField("_btn" + c.getKey()).get(a)).getObject();
      // Cleared so that the fade check below sees only the animations of this click.
      shadowOf(a._imgphoto.getObject()).clearAnimations();
      h.click(btn);
      // The seek bar is enabled only for effects that have a strength; those are set to 70%.
      boolean slider = ((SeekBar) a._seekfilter.getObject()).isEnabled();
      if (slider) seek(.7);
      Bitmap r = shown();
      // Every effect except normal must produce a new bitmap rather than hand back O.
      if (!c.getKey().equals("normal")) assertNotSame(c.getKey(), O, r);
      c.getValue().accept(r, c.getKey());
      // Slider effects and sepia must fade the new picture in with an AlphaAnimation.
      if (slider || c.getKey().equals("sepia"))
        assertTrue(c.getKey() + " no fade", shadowOf(a._imgphoto.getObject()).getAnimations().stream().anyMatch(x -> x instanceof AlphaAnimation));
      if (c.getKey().equals("swirl")) { // the finger on the photo moves the swirl's centre away from the edge
        h.touch(a._effectpanel.getObject(), MotionEvent.ACTION_DOWN, 50, anywheresoftware.b4a.keywords.Common.DipToCurrent(100) + 100);
        h.idle();
        assertTrue(near(px(shown(), .62, .5), B, 3));
        int moved = 0;
        // Counts changed pixels in the first 64 columns of row 64; more than 40 means the moved
        // swirl now reaches that area.
        for (int x = 0; x < 64; x++) moved += near(shown().getPixel(x, 64), O.getPixel(x, 64), 2) ? 0 : 1;
        assertTrue(moved > 40);
      }
    }
  }

  @Test
  public void rotateTurnsPhotoAndRefits() throws Exception {
    open(true);
    h.click(fab("Rotate"));
    Bitmap r = shown();
    assertEquals(640, r.getWidth());
    assertEquals(320, r.getHeight());
    assertTrue(near(px(r, .5, .1), B, 3)); // turned left: the blue right side on top
    assertTrue(Color.red(px(r, .5, .9)) > 150);
    int W = a.layout.getWidth(), H = a.layout.getHeight();
    // Now landscape at 2:1, so the picture fills the full width with a height of half the width,
    // centred vertically.
    assertEquals(W, a._imgphoto.getWidth());
    assertEquals(W / 2.0, a._imgphoto.getHeight(), 1);
    assertEquals((H - W / 2.0) / 2, a._imgphoto.getTop(), 1);
  }

  /**
   * The two spaces before the check mark are part of the expected toast text.
   */
  static final String SAVED = "Photo is already saved  \u2713";

  @Test
  public void saveStoresTheShownPictureOnce() throws Exception {
    open(true);
    item("Save");
    // The unchanged photo is already stored, so Save only reports that.
    assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
    h.click(fab("Photo effects"));
    h.click(a._btngrey.getObject());
    back();
    item("Save");
    // The saved name takes a suffix for the edit, here _Grey.
    Bitmap s = BitmapFactory.decodeFile(file("_Grey").getPath());
    int c = px(s, .8, .2);
    assertTrue(s.getWidth() == 320 && near(c, Color.rgb(Color.green(c), Color.green(c), Color.green(c)), 3));
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file("_Grey").getPath()));
    ShadowToast.reset();
    item("Save");
    assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
    h.click(fab("Rotate"));
    item("Save");
    File rot = file("_Rotated");
    assertEquals(640, BitmapFactory.decodeFile(rot.getPath()).getWidth());
    for (int btn : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) { // saved already: asks first
      // Zeroing the time shows whether Save wrote the file: Yes rewrites it, No leaves the time at
      // 0.
      rot.setLastModified(0);
      answer(btn);
      item("Save");
      assertEquals(btn == AlertDialog.BUTTON_POSITIVE, rot.lastModified() != 0);
    }
    assertEquals(Arrays.asList("Rotated photo is already saved. Do you want to save it again?",
        "Rotated photo is already saved. Do you want to save it again?"), asked);
    h.click(fab("Photo effects"));
    h.click(a._btninvert.getObject());
    item("Save");
    // Suffixes stack in the order the edits were applied, so rotating then inverting gives
    // _Rotated_Invert; the blue, now on top, reads inverted.
    assertTrue(near(px(BitmapFactory.decodeFile(file("_Rotated_Invert").getPath()), .5, .1), ~B, 4));
  }

  @Test
  public void deleteAsksThenRemovesPhotoCopyAndEdit() throws Exception {
    open(true);
    answer(AlertDialog.BUTTON_NEGATIVE);
    item("Delete");
    // Answering No keeps both the photo and the screen.
    assertTrue(file("").exists());
    assertSame(a, h.current());
    answer(AlertDialog.BUTTON_POSITIVE); // nothing saved yet: the emptied photo folder goes too
    item("Delete");
    assertFalse(file("").exists());
    h.click(((main) h.current())._btncamera.getObject()); // the next shot is stored and shown
    assertTrue(file("").exists());
    a = (preview) h.current();
    assertEquals(starter._photoname + ".jpeg", preview._imagefilename);
    h.click(fab("Photo effects"));
    h.click(a._btngrey.getObject());
    item("Save");
    // Listed before the delete because all three are expected to go: the cache copy, the photo and
    // the grey edit.
    File[] all = {new File(starter._cachedir, starter._photoname), file(""), file("_Grey")};
    answer(AlertDialog.BUTTON_POSITIVE);
    item("Delete");
    assertEquals(Collections.nCopies(3, "Do you want to delete photo?"), asked);
    for (File f : all) assertFalse(f.exists());
    // The deleted photo's path is still handed to the media scanner.
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file("").getPath()));
    assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
    assertTrue(h.current() instanceof main);
  }

  @Test
  public void galleryItemAsksToViewImages() throws Exception {
    open(true);
    item("Gallery");
    Intent i = shadowOf(h.app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("image/*", i.getType());
  }

  @Test
  public void backAndHomeCloseStripThenMenuThenAsk() throws Exception {
    open(true);
    // The back key and the action bar's home item must behave alike.
    Runnable[] ways = {this::back, () -> { shadowOf(a).clickMenuItem(android.R.id.home); h.idle(); }};
    for (Runnable way : ways) {
      h.click(fab("Photo effects"));
      way.run();
      // Each press closes one layer: first the strip, then the open menu, then it asks before
      // leaving.
      assertFalse(a._scrleffects.getVisible());
      assertTrue(menuButton().isShown());
      h.click(menuButton());
      way.run();
      assertFalse(a._fam.isOpened());
      answer(AlertDialog.BUTTON_NEGATIVE);
      way.run();
      assertSame(a, h.current());
    }
    answer(AlertDialog.BUTTON_POSITIVE);
    // Home answered Yes returns to main, making three questions in all: two refused and this one.
    ways[1].run();
    assertEquals(Collections.nCopies(3, "Back to camera?"), asked);
    assertTrue(h.current() instanceof main);
    // Coming back to the camera screen restarts the camera preview.
    assertTrue("no preview", shadowOf(Host.Cam.last).isPreviewing());
  }
}
