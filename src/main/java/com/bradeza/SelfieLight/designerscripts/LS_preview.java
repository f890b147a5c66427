/*
 * Scales all views at rate 0.3 and puts the filter label and seek bar in one row at the top of the
 * effects scroll view. It also centres the progress bar on the screen.
 */
package com.bradeza.SelfieLight.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_preview{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
	anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.300);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("lblfilter").vw.setTop((int)(views.get("scrleffects").vw.getTop()));
views.get("lblfilter").vw.setLeft((int)(0));
views.get("seekfilter").vw.setTop((int)(views.get("scrleffects").vw.getTop()));
views.get("seekfilter").vw.setLeft((int)((views.get("lblfilter").vw.getLeft()) + (views.get("lblfilter").vw.getWidth())));
// Fills the rest of the row: with a width of 720 and a 200-wide label at left 0, the seek bar gets
// 520.
views.get("seekfilter").vw.setWidth((int)((1.0 * width - ((views.get("lblfilter").vw.getLeft()) + (views.get("lblfilter").vw.getWidth())))));
views.get("progressbar1").vw.setLeft((int)(0.5 * width - (views.get("progressbar1").vw.getWidth() / 2 )));
views.get("progressbar1").vw.setTop((int)(0.5 * height - (views.get("progressbar1").vw.getHeight() / 2 )));

}
}
