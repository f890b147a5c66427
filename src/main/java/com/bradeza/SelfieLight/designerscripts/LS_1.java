/*
 * Lays out a screen after scaling all views at rate 0.3. The camera button, expand button and
 * colour-flash switch are centred horizontally, and the white and warm flash labels are then set
 * on either side of the switch.
 */
package com.bradeza.SelfieLight.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_1{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
	anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.300);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("btncamera").vw.setLeft((int)(0.5 * width - (views.get("btncamera").vw.getWidth() / 2 )));
views.get("btnexpand").vw.setLeft((int)(0.5 * width - (views.get("btnexpand").vw.getWidth() / 2 )));
views.get("switchcolorflash").vw.setLeft((int)(0.5 * width - (views.get("switchcolorflash").vw.getWidth() / 2 )));
// Runs after the switch is centred because it reads the switch's left edge, so the label ends 5
// scaled units to the left of the switch.
views.get("lblflashwhite").vw.setLeft((int)(((views.get("switchcolorflash").vw.getLeft())) - (scale * 5.0) - (views.get("lblflashwhite").vw.getWidth())));
views.get("lblflashwarm").vw.setLeft((int)(((views.get("switchcolorflash").vw.getLeft()) + (views.get("switchcolorflash").vw.getWidth())) + (scale * 5.0)));

}
}
