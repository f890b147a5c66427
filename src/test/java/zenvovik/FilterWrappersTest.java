/*
 * Checks each zenvovik filter wrapper on small synthetic 40×40 bitmaps. Helpers build flat,
 * half-and-half or computed pictures. Each wrapper is initialized with a context-only BA, given a
 * bitmap and its settings, and the bitmap its apply method returns is measured. Measurements are
 * mean luminance, counts of exact colours over a column range, or single pixels at chosen spots.
 * The tests are grouped by kind of effect: tones, edges, patterns, distortions and shapes.
 */
package zenvovik;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import anywheresoftware.b4a.BA;
import java.util.function.IntBinaryOperator;
import jp.wasabeef.picasso.transformations.gpu.ColorBalanceFilterTransformation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each zenvovik wrapper changes a picture the way its filter should. */
@RunWith(RobolectricTestRunner.class)
public class FilterWrappersTest {
    static final int W = 40, BLACK = 0xff000000, WHITE = 0xffffffff, GREY = 0xff808080;
    /**
     * Built on the Robolectric application with no layout or parent BA. JUnit makes a new test
     * object per test, so each test gets its own BA.
     */
    final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, null, "test");

    /**
     * Fills a W×W ARGB bitmap pixel by pixel with f(x, y).
     */
    static Bitmap pic(IntBinaryOperator f) {
        Bitmap b = Bitmap.createBitmap(W, W, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < W; y++) for (int x = 0; x < W; x++) b.setPixel(x, y, f.applyAsInt(x, y));
        return b;
    }
    static Bitmap flat(int c) { return pic((x, y) -> c); }
    /**
     * Columns 0–19 get left and columns 20–39 get right, so the boundary lies between columns 19
     * and 20.
     */
    static Bitmap split(int left, int right) { return pic((x, y) -> x < W / 2 ? left : right); }
    /**
     * The mean of red, green and blue, as their sum over 765 (3 × 255): black is 0, white is 1,
     * and 0xff808080 is 128/255 ≈ 0.502.
     */
    static float lum(Bitmap b, int x, int y) { int c = b.getPixel(x, y); return (Color.red(c) + Color.green(c) + Color.blue(c)) / 765f; }
    static float mean(Bitmap b) { float s = 0; for (int y = 0; y < W; y++) for (int x = 0; x < W; x++) s += lum(b, x, y); return s / (W * W); }
    /**
     * Counts exact ARGB matches in columns x0 inclusive to x1 exclusive, over every row.
     */
    static int count(Bitmap b, int x0, int x1, int colour) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) for (int x = x0; x < x1; x++) if (b.getPixel(x, y) == colour) n++;
        return n;
    }

    @Test public void tones() {
        BrightnessFilterWrapper br = new BrightnessFilterWrapper();
        Bitmap src = flat(GREY);
        br.Initialize(ba); br.setImageBitmap(src); br.setBrightness(0.3f);
        Bitmap out = (Bitmap) br.applyBrightnessFilterTransformation();
        // The expected 0.8 is the grey's 0.5 plus the 0.3 brightness, within 0.02.
        assertEquals(0.8f, mean(out), 0.02f);

        ColorBalanceFilterWrapper cb = new ColorBalanceFilterWrapper();
        // The picture is light grey, 192 in each channel. With highlights of {0.3, 0, 0}, red must
        // lead blue by more than 40.
        cb.Initialize(ba); cb.setImageBitmap(flat(0xffc0c0c0)); cb.setHighlights(new float[]{0.3f, 0f, 0f});
        int c = ((Bitmap) cb.applyColorBalanceFilterTransformation()).getPixel(5, 5);
        assertTrue(Color.red(c) > Color.blue(c) + 40);
        float[] z = {0f, 0f, 0f}, hi = {0.3f, 0f, 0f}; // equal settings share a cache key, other midtones do not
        String k = new ColorBalanceFilterTransformation(ba.context, z, z, hi, true).key();
        // Distinct arrays with equal values give the same key, so key() depends on the array
        // contents, not on which array is passed.
        assertEquals(k, new ColorBalanceFilterTransformation(ba.context, new float[3], z, hi.clone(), true).key());
        assertNotEquals(k, new ColorBalanceFilterTransformation(ba.context, z, hi, hi, true).key());

        BoxBlurFilterWrapper bb = new BoxBlurFilterWrapper();
        // A one-pixel black and white checkerboard should blur to an even 0.5, checked at an
        // interior pixel away from the borders.
        bb.Initialize(ba); bb.setImageBitmap(pic((x, y) -> (x + y) % 2 == 0 ? BLACK : WHITE)); bb.setBlurSize(2f);
        out = (Bitmap) bb.applyBoxBlurFilterTransformation();
        assertEquals(0.5f, lum(out, 20, 20), 0.05f);
    }

    @Test public void edges() {
        SobelEdgeDetectionFilterWrapper so = new SobelEdgeDetectionFilterWrapper();
        so.Initialize(ba); so.setImageBitmap(split(BLACK, WHITE)); so.setLineSize(1f);
        Bitmap out = (Bitmap) so.applySobelEdgeDetectionFilterTransformation();
        // Column 5 lies deep in the flat black half, so it must show no edge. Column 20 is the
        // first white column, beside the boundary, so it must be bright.
        assertEquals(0f, lum(out, 5, 20), 0.01f);
        assertTrue(lum(out, 20, 20) > 0.9f);

        ThresholdEdgeDetectionFilterWrapper th = new ThresholdEdgeDetectionFilterWrapper();
        // The two greys differ by only 32/255 ≈ 0.125 in luminance. The flat side must still come
        // out pure black and the boundary column pure white.
        th.Initialize(ba); th.setImageBitmap(split(0xff404040, 0xff606060)); th.setLineSize(1f); th.setThreshold(0.3f);
        out = (Bitmap) th.applyThresholdEdgeDetectionFilterTransformation();
        assertEquals(BLACK, out.getPixel(5, 20));
        assertEquals(WHITE, out.getPixel(20, 20));

        SketchFilterWrapper sk = new SketchFilterWrapper();
        sk.Initialize(ba); sk.setImageBitmap(split(BLACK, WHITE));
        out = (Bitmap) sk.applySketchFilterTransformation();
        // The expectations are the reverse of Sobel's: white in the flat half and near black,
        // below 0.1, at the boundary column.
        assertEquals(WHITE, out.getPixel(5, 20));
        assertTrue(lum(out, 20, 20) < 0.1f);

        ToonFilterWrapper to = new ToonFilterWrapper();
        // 0x4d is 77, so the left half has luminance 77/255 ≈ 0.3. The boundary column 20 must
        // become a black outline.
        to.Initialize(ba); to.setImageBitmap(split(0xff4d4d4d, WHITE)); to.setThreshold(0.2f); to.setQuantizationLevels(2f);
        out = (Bitmap) to.applyToonFilterTransformation();
        assertEquals(128, Color.red(out.getPixel(5, 20)), 1); // 0.3 cut to the level 0.5
        assertEquals(BLACK, out.getPixel(20, 20));

        EmbossFilterWrapper em = new EmbossFilterWrapper();
        em.Initialize(ba); em.setImageBitmap(split(0xff404040, 0xffc0c0c0)); em.setIntensity(1f);
        out = (Bitmap) em.applyEmbossFilterTransformation();
        assertEquals(0xff404040, out.getPixel(5, 20)); // flat areas stay
        // Column 19 is on the dark side of the boundary, so it must change, while column 5 stays
        // 0x404040.
        assertNotEquals(0xff404040, out.getPixel(19, 20));
    }

    @Test public void patterns() {
        HalftoneFilterWrapper ht = new HalftoneFilterWrapper();
        ht.Initialize(ba); ht.setImageBitmap(flat(GREY)); ht.setFractionalWidthOfAPixel(0.2f);
        Bitmap out = (Bitmap) ht.applyHalftoneFilterTransformation();
        // The black and white counts must add up to all 1600 pixels, so every pixel is exactly
        // black or exactly white.
        assertEquals(W * W, count(out, 0, W, BLACK) + count(out, 0, W, WHITE));
        // The grey input's mean is 0.502, and the halftone must keep it within 0.1.
        assertEquals(0.5f, mean(out), 0.1f);

        PixelationFilterWrapper px = new PixelationFilterWrapper();
        // Red rises by 6 per column and green by 6 per row, from 0 to 234, so no two pixels are
        // alike before pixelation.
        px.Initialize(ba); px.setImageBitmap(pic((x, y) -> Color.rgb(x * 6, y * 6, 0))); px.setPixelSize(8f);
        out = (Bitmap) px.applyPixelationFilterTransformation();
        // Each pixel must equal the top-left pixel of its 8×8 block; x / 8 * 8 rounds down, so
        // (13, 21) is compared with (8, 16).
        for (int y = 0; y < W; y++) for (int x = 0; x < W; x++) assertEquals(out.getPixel(x / 8 * 8, y / 8 * 8), out.getPixel(x, y));

        CrosshatchFilterWrapper ch = new CrosshatchFilterWrapper();
        ch.Initialize(ba); ch.setImageBitmap(split(WHITE, 0xff202020)); ch.setCrossHatchSpacing(0.1f); ch.setLineWidth(0.025f);
        out = (Bitmap) ch.applyCrosshatchFilterTransformation();
        // All 800 pixels of the white half must stay white, and more than W*W/8 = 200 of the 800
        // dark-half pixels must turn black.
        assertEquals(W * W / 2, count(out, 0, W / 2, WHITE));
        assertTrue(count(out, W / 2, W, BLACK) > W * W / 8);
    }

    @Test public void distortions() {
        BuldgeDistortionFilterWrapper bu = new BuldgeDistortionFilterWrapper();
        // A black disc of radius 3 around the centre (19.5, 19.5). After the bulge it must cover
        // more than twice as many pixels.
        Bitmap dot = pic((x, y) -> Math.hypot(x - 19.5, y - 19.5) < 3 ? BLACK : WHITE);
        int before = count(dot, 0, W, BLACK);
        bu.Initialize(ba); bu.setImageBitmap(dot); bu.setDistortionScale(0.75f); bu.setDistortionRadius(0.5f);
        assertTrue(count((Bitmap) bu.applyBuldgeDistortionFilterTransformation(), 0, W, BLACK) > 2 * before);

        SwirlFilterWrapper sw = new SwirlFilterWrapper();
        // in is a separate bitmap with the same picture as the one given to the filter, so it can
        // serve for comparison.
        Bitmap in = split(BLACK, WHITE);
        sw.Initialize(ba); sw.setImageBitmap(split(BLACK, WHITE)); sw.setSwirlRadius(0.3f); sw.setSwirlAngle(1f);
        Bitmap out = (Bitmap) sw.applySwirlFilterTransformation();
        int changed = 0;
        for (int y = 0; y < W; y++) for (int x = 0; x < W; x++) if (out.getPixel(x, y) != in.getPixel(x, y)) changed++;
        // More than 40 of the 1600 pixels must differ from the input.
        assertTrue(changed > 40);
        assertEquals(BLACK, out.getPixel(2, 2)); // outside the radius

        // seen through a ball the picture is upside down; black around the ball
        SphereRefractionFilterWrapper sr = new SphereRefractionFilterWrapper();
        sr.Initialize(ba); sr.setImageBitmap(split(Color.RED, Color.BLUE)); sr.setRefractiveIndex(0.3f); sr.setSphereRadius(0.25f);
        out = (Bitmap) sr.applySphereRefractionFilterTransformation();
        // Corner (0, 0) is outside a ball of radius 0.25 and must be black. (15, 20) is left of
        // centre but inside the ball, so it must show blue from the right half.
        assertEquals(BLACK, out.getPixel(0, 0));
        assertEquals(Color.BLUE, out.getPixel(15, 20));

        GlassSphereFilterWrapper gs = new GlassSphereFilterWrapper();
        gs.Initialize(ba); gs.setImageBitmap(split(Color.RED, Color.BLUE)); gs.setRefractiveIndex(0.65f); gs.setSphereRadius(0.25f);
        out = (Bitmap) gs.applyGlassSphereFilterTransformation();
        // The top-right corner is outside the ball and must be black. Inside it, at (15, 20), blue
        // must exceed red by more than 100.
        assertEquals(BLACK, out.getPixel(39, 0));
        assertTrue(Color.blue(out.getPixel(15, 20)) > Color.red(out.getPixel(15, 20)) + 100);

        VignetteFilterWrapper vi = new VignetteFilterWrapper();
        vi.Initialize(ba); vi.setImageBitmap(flat(WHITE));
        // The white centre must stay unchanged. The corner, past the vignette end, must fall below
        // 0.3 luminance toward the colour (0.2, 0, 0.2), whose luminance is about 0.13.
        vi.setVignetteStart(0.1f); vi.setVignetteEnd(0.8f); vi.setVignetteColor(new float[]{0.2f, 0f, 0.2f});
        out = (Bitmap) vi.applyVignetteFilterTransformation();
        assertEquals(WHITE, out.getPixel(20, 20));
        assertTrue(lum(out, 0, 0) < 0.3f);
    }

    @Test public void shapes() {
        CropCircleWrapper cc = new CropCircleWrapper();
        // On a 40×30 red picture the result must be 30 pixels wide, the shorter side. Three
        // corners must be transparent, while (15, 1) near the top centre stays red.
        Bitmap wide = Bitmap.createBitmap(W, 30, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        cc.Initialize(ba); cc.setImageBitmap(wide);
        Bitmap out = (Bitmap) cc.applyCropCircleTransformation();
        assertEquals(30, out.getWidth());
        assertEquals(0, Color.alpha(out.getPixel(0, 0)) + Color.alpha(out.getPixel(29, 29)) + Color.alpha(out.getPixel(0, 29)));
        assertEquals(Color.RED, out.getPixel(15, 1));

        RoundedCornersWrapper rc = new RoundedCornersWrapper();
        // Margin 5, radius 10: (2, 20) lies in the margin, and (6, 6) and (33, 33) lie in the
        // rounded-off corners, so all three must be transparent. (20, 6), on the straight top edge
        // just inside the margin, stays red.
        rc.Initialize(ba); rc.setImageBitmap(flat(Color.RED)); rc.setCornerType(0); rc.setImageMargin(5); rc.setCornerRadius(10);
        out = (Bitmap) rc.applyRoundedCornersTransformation();
        assertEquals(0, Color.alpha(out.getPixel(2, 20)) + Color.alpha(out.getPixel(6, 6)) + Color.alpha(out.getPixel(33, 33)));
        assertEquals(Color.RED, out.getPixel(20, 6));
    }
}
