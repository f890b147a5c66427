// Stand-in for B4A's Colors keyword: ARGB colour ints.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK, White = Color.WHITE, Red = Color.RED, Green = Color.GREEN, Blue = Color.BLUE,
            Yellow = Color.YELLOW, Gray = Color.GRAY, DarkGray = Color.DKGRAY, LightGray = Color.LTGRAY,
            Magenta = Color.MAGENTA;
    public static int ARGB(int a, int r, int g, int b) { return Color.argb(a, r, g, b); }
    public static int RGB(int r, int g, int b) { return Color.rgb(r, g, b); }
}
