// Stand-in for B4A's Msgbox helper: tracks the dialogs the keywords show, closed when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    public static final ArrayList<Dialog> shown = new ArrayList<>();

    public static void dismiss(boolean onPause) {
        isDismissing = true;
        ArrayList<Dialog> all = new ArrayList<>(shown);
        shown.clear();
        for (Dialog d : all) if (d.isShowing()) d.cancel();
    }
}
