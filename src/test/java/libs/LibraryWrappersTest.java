/*
 * Exercises three library wrappers under Robolectric against a BA whose event subs are the static
 * methods of Module. setUp resets Module's fields, starts a plain Activity and registers Module's
 * underscore-prefixed methods. BA then finds each event by its lower-cased name without the
 * underscore, so _shine_button_clicked answers the event shine_button_clicked. The first two tests
 * trigger a wrapper, drain the main looper so that posted work runs, and then check what Module
 * recorded. The toast test searches the activity's view tree instead.
 */
package libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import com.brarora.ProgressLoadToast;
import dalnelix.ShineButtonWrapper;
import java.time.Duration;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import solrefen.HighPassSkinSmoothing;

/** ShineButtonWrapper events, HighPassSkinSmoothing smoothing, ProgressLoadToast. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWrappersTest {
    /**
     * The fields and subs are static because the BA built in setUp has no class instance, so its
     * Method.invoke gets a null target.
     */
    public static class Module {
        static int clicks;
        static Boolean checked;
        static Bitmap processed;
        public static void _shine_button_clicked() { clicks++; }
        public static void _shine_check_changed(boolean b) { checked = b; }
        public static void _hp_image_processed(Object o) { processed = (Bitmap) o; }
    }

    private Activity activity;
    private BA ba;

    @Before
    public void setUp() {
        // The static fields outlive each test, so they are reset here; otherwise counts from an
        // earlier test would carry over.
        Module.clicks = 0; Module.checked = null; Module.processed = null;
        activity = Robolectric.setupActivity(Activity.class);
        ba = new BA(activity, null, null, "", Module.class.getName());
        ba.loadHtSubs(Module.class);
    }

    /**
     * Runs every task already queued on the paused main looper, such as work posted through BA's
     * handler.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void shineButtonRaisesClickAndNewCheckState() {
        ShineButtonWrapper shine = new ShineButtonWrapper();
        shine.Initialize(ba, "Shine");
        shine.getObject().performClick();
        idle();
        assertEquals(1, Module.clicks);
        // The first click sets the checked state and the second clears it. checked is a Boolean,
        // so null means no change event has arrived yet.
        assertEquals(Boolean.TRUE, Module.checked);
        shine.getObject().performClick();
        idle();
        assertEquals(2, Module.clicks);
        assertEquals(Boolean.FALSE, Module.checked);
    }

    // Mean absolute difference between horizontally neighbouring pixels (green channel): a noise measure.
    private static double roughness(Bitmap b) {
        double s = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 1; x < b.getWidth(); x++) s += Math.abs(Color.green(b.getPixel(x, y)) - Color.green(b.getPixel(x - 1, y)));
        // Divides by the number of neighbour pairs, height × (width − 1), which is 64 × 63 = 4032
        // here.
        return s / (b.getHeight() * (b.getWidth() - 1));
    }

    @Test
    public void skinSmoothingRaisesImageProcessedWithLessNoise() throws Exception {
        Bitmap noisy = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) {
                // nextInt(41) gives 0..40, so v is 130..170 and each pixel is a tone around
                // rgb(190, 150, 130) with ±20 noise. Seed 1 gives the same picture on every run.
                int v = 150 + r.nextInt(41) - 20;
                noisy.setPixel(x, y, Color.rgb(v + 40, v, v - 20));
            }
        HighPassSkinSmoothing hp = new HighPassSkinSmoothing();
        hp.Initialize(ba, "hp");
        hp.setHighPassBitmap(noisy);
        hp.setSmoothness(500);
        hp.startHighPassSkinSmoothing();
        // The result comes only through the processed event, so this loop idles and sleeps up to
        // 500 times, about 5 s, until Module.processed is set.
        for (int i = 0; i < 500 && Module.processed == null; i++) { idle(); Thread.sleep(10); }
        Bitmap out = Module.processed;
        assertNotNull(out);
        assertEquals(64, out.getWidth());
        // The noise measure must at least halve.
        assertTrue(roughness(out) < roughness(noisy) / 2);
        // The centre's red must stay within 12 of the input's mean red, 150 + 40 = 190.
        assertEquals(150 + 40, Color.red(out.getPixel(32, 32)), 12); // tone kept
    }

    /**
     * Depth-first search from v for a TextView whose text equals the given string. contentEquals
     * compares any CharSequence, so styled text also matches. Returns null when nothing matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void loadToastShowsThenEndsInSuccessOrError() {
        View content = activity.findViewById(android.R.id.content);
        ProgressLoadToast toast = new ProgressLoadToast();
        toast.Initialize(ba, "Saving in progress...", Color.DKGRAY);
        toast.show(ba);
        // Advances the looper clock by 300 ms, so delayed work such as the fade-in checked below
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView text = find(content, "Saving in progress...");
        assertTrue(text != null && text.isShown());
        assertEquals(1f, ((View) text.getParent()).getAlpha(), 0.01f); // faded in
        assertNull(find(content, "\u2713"));
        toast.Success(ba);
        TextView tick = find(content, "\u2713");
        assertTrue(tick != null && tick.isShown());
        // Two seconds of looper time lets the success state end and the toast leave the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(find(content, "Saving in progress...")); // gone from the screen
        // Error follows show at once with no idling; the cross must appear and the earlier tick
        // must be gone.
        toast.show(ba);
        toast.Error(ba);
        TextView cross = find(content, "\u2717");
        assertTrue(cross != null && cross.isShown());
        assertNull(find(content, "\u2713"));
    }
}
