/*
 * Covers licensing and ads around the photo screen. With nothing bought, the flag stays False, the
 * connectivity request fails, no interstitial loads, and Remove Ads leaves the screen as it was.
 * With adfree marked owned, the flag turns True, the promo reports the purchase, and later photo
 * screens drop Remove Ads and make no request. shoot sets a one-colour JPEG as the captured frame
 * and presses the shutter; with continuous mode on, that lands on preview. The last test sends a
 * log line and a custom value through starter's crash object.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.inappbilling3.BillingManager3;
import com.crashlytics.android.Crashlytics;
import java.io.ByteArrayOutputStream;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Purchase check, Remove Ads, interstitial after the connectivity check, crash logs. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class PurchaseTest {
  private final Host h = new Host();

  private String lisenced() throws Exception {
    // Returns the stored licence flag, which the tests expect as the string "True" or "False".
    return statemanager._getstoredsetting(null, "lisenced");
  }

  /** Takes a shot; with "continuous" on, the photo screen opens on it. */
  private preview shoot() {
    Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    b.eraseColor(0xFF3366CC);
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.JPEG, 90, o);
    // The next shutter press returns these bytes as the captured frame.
    Host.Cam.photo = o.toByteArray();
    h.click(main.mostCurrent._btncamera.getObject());
    return (preview) h.current();
  }

  /** The floating menu's button labelled text, or null. */
  private View menuButton(preview p, String text) {
    ViewGroup menu = p._fam.getObject();
    for (int i = 0; i < menu.getChildCount(); i++)
      if (menu.getChildAt(i) instanceof ViewGroup) {
        ViewGroup row = (ViewGroup) menu.getChildAt(i);
        if (text.equals(((TextView) row.getChildAt(0)).getText().toString())) return row.getChildAt(1);
      }
    return null;
  }

  @Test
  public void unpaidStaysUnlicensedAndAppGoesOnAfterFailedCheck() throws Exception {
    h.start(true, true);
    assertEquals("False", lisenced()); // market asked the stand-in and stored the answer
    // By now market is no longer among the running services.
    assertFalse(h.services.containsKey(market.class.getName()));
    preview p = shoot();
    // Job1's HEAD request fails at name lookup on okhttp's threads; wait for its callback.
    OkHttpClient c = ReflectionHelpers.getField(p._httpclient, "client");
    // Waits up to 1000 times 10 ms for okhttp's dispatcher to empty; its calls run off the main
    // thread, so idling the looper alone would not wait for them.
    for (int i = 0; i < 1000 && c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() > 0; i++) Thread.sleep(10);
    assertEquals(0, c.dispatcher().runningCallsCount());
    // Then runs whatever the callback posted to the main thread.
    h.idle();
    assertFalse("interstitial loaded after a failed check", p._interstitial.IsInitialized());
    View remove = menuButton(p, "Remove Ads!");
    assertNotNull(remove);
    h.click(remove);
    assertEquals("False", lisenced());
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    // Passes when there is no dialog or only a closed one; the message names the failing case.
    assertTrue("a dialog shows", d == null || !d.isShowing());
    assertNotEquals("Connect a Google Account", ShadowToast.getTextOfLatestToast());
    assertSame(p, h.current());
    assertFalse(p.isFinishing());
    assertNotNull(p._imgphoto.getBitmap());
  }

  @Test
  public void ownedAdfreeLicensesAndRemovesRemoveAds() throws Exception {
    h.start(true, true);
    // Marked before the shot, so the photo screen's check at start-up finds the purchase.
    BillingManager3.markOwnedForTest("adfree");
    preview p = shoot(); // the photo screen's own check finds the purchase
    assertEquals("True", lisenced());
    h.click(p._btnpromo.getObject());
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("You have already purchased this pack. More filters are coming...", "" + shadowOf(d).getMessage());
    d.dismiss();
    View w = p.getWindow().getDecorView(); // back key; "Back to camera?" answered Yes
    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // Posted before idling, so it presses Yes on the question the back key raises.
    BA.handler.post(() -> ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    h.idle();
    p = shoot();
    assertNull(menuButton(p, "Remove Ads!"));
    // A null client field means no connectivity request was made while licensed.
    assertNull("connectivity check while licensed", ReflectionHelpers.getField(p._httpclient, "client"));
    assertNotNull(menuButton(p, "Rotate"));
  }

  @Test
  public void crashlyticsLogsThroughTheStarter() throws Exception {
    h.start(true, true);
    starter._crash._logmessage("shot taken");
    starter._crash._setcustomvalue("mode", "front");
    // The logs list and values map on Crashlytics hold what was passed through starter._crash.
    assertTrue(Crashlytics.logs.contains("shot taken"));
    assertEquals("front", Crashlytics.values.get("mode"));
    assertTrue(io.fabric.sdk.android.Fabric.isInitialized());
  }
}
