/*
 * Scales all views at rate 0.3 and splits the width between two side-by-side preview panels. It
 * then sizes the two seek bars, the action button and the lower panel from panel1's scaled bounds.
 */
package com.bradeza.SelfieLight.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_filters{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
	anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.300);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("pnloriginal").vw.setWidth((int)((1.0 * width) / (double) 2));
views.get("pnlfiltered").vw.setWidth((int)((1.0 * width) / (double) 2));
// Set after both widths are halved, so pnlfiltered starts exactly where pnloriginal ends.
views.get("pnlfiltered").vw.setLeft((int)((views.get("pnloriginal").vw.getLeft()) + (views.get("pnloriginal").vw.getWidth())));
if (true) {
views.get("seekbirghtness").vw.setLeft((int)(views.get("panel1").vw.getLeft()));
// The left terms cancel, leaving panel1's width minus 20 scaled units; with a width of 400 and a
// scale of 2, the bar is 360 wide.
views.get("seekbirghtness").vw.setWidth((int)((views.get("panel1").vw.getLeft()) + (views.get("panel1").vw.getWidth()) - (scale * 20.0) - (views.get("panel1").vw.getLeft())));
}
if (true) {
views.get("seekcontrast").vw.setLeft((int)(views.get("panel1").vw.getLeft()));
views.get("seekcontrast").vw.setWidth((int)((views.get("panel1").vw.getLeft()) + (views.get("panel1").vw.getWidth()) - (scale * 20.0) - (views.get("panel1").vw.getLeft())));
}
if (true) {
views.get("floatingactionbutton1").vw.setTop((int)((views.get("panel1").vw.getTop()) - (scale * 30.0)));
// The button's top is 30 scaled units above panel1's top, and its right edge is 30 scaled units
// inside panel1's right edge.
views.get("floatingactionbutton1").vw.setLeft((int)((views.get("panel1").vw.getLeft()) + (views.get("panel1").vw.getWidth()) - (scale * 30.0) - (views.get("floatingactionbutton1").vw.getWidth())));
}
if (true) {
views.get("pnldown").vw.setTop((int)((views.get("panel1").vw.getTop()) + (views.get("panel1").vw.getHeight()) + (10.0 * scale)));
}

}
}
