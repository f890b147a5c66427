/*
 * Runs skin smoothing and whitening on a bitmap off the UI thread and hands the result back as a
 * B4A event. Callers Initialize with an event prefix, set the bitmap, smoothness and whiteness,
 * then call startHighPassSkinSmoothing. The background step feeds the shared skin-smoothing
 * instance. The completion step raises <prefix>_image_processed with the new bitmap, or shows a
 * toast on failure.
 */
package solrefen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import com.amnix.skinsmoothness.AmniXSkinSmooth;

@BA.Author("Github: Sample Dev, Wrapped by: Demo Packager")
@BA.ShortName("HighPassSkinSmoothing")
@BA.Version(1.00f)
@BA.ActivityObject

public class HighPassSkinSmoothing {
    /**
     * Static, so every instance shares the BA and prefix, and the last Initialize wins.
     */
    @BA.Hide
    public static BA ba;
    @BA.Hide
    public static String eventName;
    Intent intent;
    private final AmniXSkinSmooth amniXSkinSmooth = AmniXSkinSmooth.getInstance();
    private Bitmap bitmap;
    private Bitmap processed;
    private float smoothR = 0.0f;
    private float whiteR = 0.0f;


    /*Guideline - 1. Initialization
    Pass BA and the event name prefix used for the
    * "_image_processed" event
     */
    public void Initialize(BA ba2, String eventName2) {
        eventName = eventName2.toLowerCase(BA.cul);
        ba = ba2;

    }

    /*Guideline - 2. Run AmniXSkinSmooth in the background
    and raise the event with the processed bitmap
     */

    public void startHighPassSkinSmoothing() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                //Guideline - 3. Store bitmap pixel
                //Important - store your bitmap to the library like below
                amniXSkinSmooth.storeBitmap(bitmap, false);
                // The steps run in this order on the worker thread: initialise, whiten, smooth,
                // take the result, then release.
                amniXSkinSmooth.initSdk();
                amniXSkinSmooth.startSkinWhiteness(whiteR);
                amniXSkinSmooth.startSkinSmoothness(smoothR);
                processed = amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A null result shows a toast instead; if the handler sub is missing, nothing is
                // raised.
                if (processed != null) {
                    if (ba.subExists(eventName + "_image_processed")) {
                        ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_image_processed", true, new Object[]{processed});
                    }
                } else {
                    Toast.makeText(BA.applicationContext, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Read only when the background task runs, so set it before calling
     * startHighPassSkinSmoothing.
     */
    public void setSmoothness(float smoothR) {
        this.smoothR = smoothR;
    }

    public void setWhiteness(float whiteR) {
        this.whiteR = whiteR;
    }

    public void setHighPassBitmap(Bitmap intentbitmap) {
        bitmap = intentbitmap;
    }
}
