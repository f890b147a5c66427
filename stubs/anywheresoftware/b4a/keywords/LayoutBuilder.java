// Stand-in for B4A's LayoutBuilder: loads the text layouts of src/main/assets and runs their designer scripts.
package anywheresoftware.b4a.keywords;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Layout file: one view a line, '#' comments:
 * {@code type[,hidden][,#AARRGGBB[,#AARRGGBB]] name eventName|- parent left top width height [text]}.
 * type: Panel, Label, Button, ImageView, SeekBar, HorizontalScrollView, ProgressBar or the class name of a
 * DesignerCustomView. Values are dip, or {@code n%x} / {@code n%y} of the parent root, optionally followed
 * by {@code +dip} / {@code -dip} (e.g. {@code 100%y-60}). hidden: starts invisible; #colour: background, a
 * second one a label's text colour.
 */
public class LayoutBuilder {
    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;
        final boolean[] pct; // left, top, width, height given in %: AutoScale leaves them alone
        ViewWrapperAndAnchor(ViewWrapper<?> vw, boolean[] pct) { this.vw = vw; this.pct = pct; }
    }

    private static double rate;
    private static float screenScale = 1;

    public static void setScaleRate(double r) { rate = r; }

    /** AutoScale: each dip-given left/top/width/height times 1 + rate * (screen / 320x480 dip reference - 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        // Only left, top, width and height are scaled here, whereas B4A's AutoScale also scales
        // the text size of views that show text.
        double f = 1 + rate * (screenScale - 1);
        for (ViewWrapperAndAnchor a : views.values()) {
            ViewWrapper<?> v = a.vw;
            if (!a.pct[0]) v.setLeft((int) (v.getLeft() * f));
            if (!a.pct[1]) v.setTop((int) (v.getTop() * f));
            if (!a.pct[2]) v.setWidth((int) (v.getWidth() * f));
            if (!a.pct[3]) v.setHeight((int) (v.getHeight() * f));
        }
    }

    private static int value(String s, int w, int h, float sc, boolean[] pct, int i) {
        int p = s.indexOf('%');
        if (p < 0) return (int) (Float.parseFloat(s) * sc);
        pct[i] = true;
        float v = Float.parseFloat(s.substring(0, p)) * (s.charAt(p + 1) == 'x' ? w : h) / 100;
        return (int) (s.length() > p + 2 ? v + Float.parseFloat(s.substring(p + 2)) * sc : v);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadLayout(String name, BA ba, ViewGroup root) throws Exception {
        String file = null;
        for (String f : ba.context.getAssets().list("")) if (f.equalsIgnoreCase(name)) file = f;
        if (file == null) throw new RuntimeException("Layout not found: " + name);
        Object module = ba.activity;
        Class<?> cls = module != null ? module.getClass() : Class.forName(ba.className);
        int w = root.getWidth(), h = root.getHeight();
        float sc = BALayout.getDeviceScale();
        HashMap<String, ViewGroup> parents = new HashMap<>();
        parents.put("activity", root);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(ba.context.getAssets().open(file), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] t = line.split("\\s+", 9), type = t[0].split(",");
            String vname = t[1], ev = t[2].equals("-") ? vname : t[2], text = t.length > 8 ? t[8] : null;
            boolean[] pct = new boolean[4];
            BALayout.LayoutParams lp = new BALayout.LayoutParams(value(t[4], w, h, sc, pct, 0),
                    value(t[5], w, h, sc, pct, 1), value(t[6], w, h, sc, pct, 2), value(t[7], w, h, sc, pct, 3));
            ViewGroup parent = parents.get(t[3].toLowerCase(BA.cul));
            ViewWrapper<?> vw;
            if (type[0].indexOf('.') < 0) {
                vw = (ViewWrapper<?>) Class.forName("anywheresoftware.b4a.objects." + type[0] + "Wrapper").getDeclaredConstructor().newInstance();
                vw.Initialize(ba, ev);
                if (text != null) ((TextView) vw.getObject()).setText(text);
                parent.addView(vw.getObject(), lp);
            } else {
                vw = (ViewWrapper<?>) Class.forName(type[0]).getDeclaredConstructor().newInstance();
                ((Common.DesignerCustomView) vw)._initialize(ba, cls, ev);
                PanelWrapper base = new PanelWrapper();
                base.Initialize(ba, "");
                parent.addView(base.getObject(), lp);
                LabelWrapper lw = new LabelWrapper();
                lw.Initialize(ba, "");
                if (text != null) lw.setText(text);
                // The props map stays empty, while B4A fills it with the custom properties set for
                // the view in the designer.
                Map props = new Map();
                props.Initialize();
                ((Common.DesignerCustomView) vw).DesignerCreateView(base, lw, props);
            }
            View v = vw.getObject();
            for (int i = 1, n = 0; i < type.length; i++) {
                if (type[i].equals("hidden")) { v.setVisibility(View.GONE); continue; }
                int colour = (int) Long.parseLong(type[i].substring(1), 16);
                if (n++ == 0) v.setBackgroundColor(colour);
                else ((TextView) v).setTextColor(colour);
            }
            if (vw instanceof PanelWrapper) parents.put(vname.toLowerCase(BA.cul), (ViewGroup) v);
            if (vw instanceof HorizontalScrollViewWrapper)
                parents.put(vname.toLowerCase(BA.cul), ((HorizontalScrollViewWrapper) vw).getPanel().getObject());
            views.put(vname.toLowerCase(BA.cul), new ViewWrapperAndAnchor(vw, pct));
            Field f;
            try { f = cls.getField("_" + vname.toLowerCase(BA.cul)); } catch (NoSuchFieldException e) { continue; }
            if (f.getType().isInstance(vw)) f.set(module, vw);
            else ((AbsObjectWrapper) f.get(module)).setObject(v);
        }
        r.close();
        // B4A takes the AutoScale factor from (100%x + 100%y) / (320dip + 480dip), but this stub
        // takes the smaller of the width and height ratios. For example, a 720x1280 px root at
        // scale 2 gives min(1.125, 1.333) = 1.125, where B4A would give 1.25.
        screenScale = Math.min(w / sc / 320, h / sc / 480);
        try {
            Class.forName(BA.packageName + ".designerscripts.LS_" + name.toLowerCase(BA.cul))
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, w, h, sc);
        } catch (ClassNotFoundException e) { }
    }
}
