/*
 * Checks how the camera screen starts in two cases. When the camera is granted, the preview runs
 * on the SurfaceView inside the photo panel, and the preview size is stored as settings. The panel
 * is fitted and centred by that size's aspect ratio, and the shutter and flash switch sit on the
 * screen's horizontal centre. When the camera is refused, an "Exiting..." progress dialog shows,
 * the process is killed and no camera is opened.
 */
package com.bradeza.SelfieLight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.Process;
import android.view.SurfaceView;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Start of the camera screen. */
@RunWith(Host.Fresh.class)
@Config(shadows = Host.Cam.class)
public class MainStartTest {
  @Test
  public void grantedOpensCameraStoresSizeFitsPanelCentresButtons() throws Exception {
    main m = (main) new Host().start(true, true);
    ViewGroup pnl = (ViewGroup) m._pnlphoto.getObject();
    SurfaceView sv = null;
    // Scans every child, so if there were several SurfaceViews the last one found would be kept.
    for (int i = 0; i < pnl.getChildCount(); i++)
      if (pnl.getChildAt(i) instanceof SurfaceView) sv = (SurfaceView) pnl.getChildAt(i);
    assertNotNull("no SurfaceView in pnlphoto", sv);
    // Host.Cam.last is the camera most recently opened; its shadow reports whether a preview runs
    // and which holder it draws on.
    ShadowCamera cam = org.robolectric.shadow.api.Shadow.extract(Host.Cam.last);
    assertTrue(cam.isPreviewing());
    assertSame(sv.getHolder(), cam.getPreviewDisplay());

    Camera.Size ps = Host.Cam.last.getParameters().getPreviewSize();
    assertEquals("" + ps.width, statemanager._getstoredsetting(m.activityBA, "FrontPreviewWidth"));
    assertEquals("" + ps.height, statemanager._getstoredsetting(m.activityBA, "FrontPreviewHeight"));

    int W = m.layout.getWidth(), H = m.layout.getHeight(), w = pnl.getWidth(), h = pnl.getHeight();
    // Long side over short side, so the ratio holds whichever way round the camera reports the
    // size; e.g. 640x480 gives 1.333, and a 320-wide screen then expects a panel about 427 high.
    double ar = (double) Math.max(ps.width, ps.height) / Math.min(ps.width, ps.height);
    assertEquals(W, w); // portrait screen: full width, height from the aspect
    assertEquals(W * ar, h, 1);
    // One pixel of rounding is allowed; with w equal to W the expected left edge is 0.
    assertEquals((W - w) / 2.0, pnl.getLeft(), 1);
    assertEquals((H - h) / 2.0, pnl.getTop(), 1);

    assertEquals(W / 2.0, m._btncamera.getLeft() + m._btncamera.getWidth() / 2.0, 1);
    assertEquals(W / 2.0, m._switchcolorflash.getLeft() + m._switchcolorflash.getWidth() / 2.0, 1);
  }

  @Test
  public void cameraRefusedShowsExitingAndEndsProcess() throws Exception {
    new Host().start(false, true);
    boolean exiting = false;
    // Any shown ProgressDialog whose message reads "Exiting..." counts, whatever other dialogs are
    // on the list.
    for (Dialog d : ShadowDialog.getShownDialogs())
      exiting |= d instanceof ProgressDialog && "Exiting...".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
    assertTrue("no \"Exiting...\" dialog", exiting);
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    // In the refused case the camera must never be reached, so no instance is recorded.
    assertNull("camera opened", Host.Cam.last);
  }
}
