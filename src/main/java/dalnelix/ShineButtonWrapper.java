/*
 * Exposes a ShineButton view to B4A code and to the B4A designer. _initialize creates the view,
 * stores the BA and a lowercased event prefix, and registers listeners that turn clicks and check
 * changes into B4A events. DesignerCreateView puts the button where the designer's placeholder
 * panel was and then removes that panel. The position and size accessors read and write
 * BALayout.LayoutParams directly and ask the parent to lay out again. The look setters pass values
 * on to the view and invalidate it so it redraws.
 */
package dalnelix;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.sackcentury.shinebuttonlib.ShineButton;

/**
 * Wraps the ShineButton view for use with B4A as a designer custom view.
 * Code properties: AllowRandomColor, AnimDuration, BigShineColor, BtnColor, BtnFillColor,
 * Cancel, Checked, ClickAnimDuration, EnableFlashing, ShineCount, ShineDistanceMultiple,
 * ShineTurnAngle, SmallShineColor, SmallShineOffAngle and ShapeResource.
 */

@BA.Author("Github: Lee Parker, Wrapped by: Sam Rivers")
@BA.ShortName("ShineButton")
@BA.Version(1.0F)
@BA.ActivityObject

public class ShineButtonWrapper extends ViewWrapper<ShineButton> implements Common.DesignerCustomView {

    /**
     * Created in _initialize; every other member dereferences it, so calling any of them before
     * initialization throws a NullPointerException.
     */
    private ShineButton button;
    private String eventName;
    private BA ba;

    @Override
    public void Initialize(BA ba, String eventName) {
        // Passes a null caller, which _initialize never reads.
        _initialize(ba, null, eventName);
    }

    @Override
    @BA.Hide
    public void _initialize(final BA ba, Object caller, String eventName) {
        // Lowercased once here so each event name built by appending a suffix is all lowercase,
        // e.g. "MyBtn" gives "mybtn_button_clicked".
        this.eventName = eventName.toLowerCase(BA.cul);
        this.ba = ba;
        this.button = new ShineButton(ba.context);
        // Registers the same view with the ViewWrapper base, so getObject, used as the event
        // sender below, returns this button.
        setObject(this.button);
        addListener();
    }

	/**
	* Registers the click and check-state listeners that raise the B4A events.
	*/
    private void addListener() {
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is raised only when a matching sub exists; otherwise the click is
                // dropped. The handler gets no arguments.
                if (ba.subExists(eventName + "_button_clicked")) {
                    ba.raiseEventFromDifferentThread(getObject(), null, 0, eventName + "_button_clicked", true, new Object[0]);
                }
            }
        });

	/** The new check state is passed on as the event's parameter.
	*/
        this.button.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(View view, boolean b) {
                // The new check state is the handler's only argument.
                if (ba.subExists(eventName + "_check_changed")) {
                    ba.raiseEventFromDifferentThread(getObject(), null, 0, eventName + "_check_changed", true, new Object[]{b});
                }
            }
        });
    }

    @BA.Hide
    public void AddToParent( ViewGroup parent, @BA.Pixel int left, @BA.Pixel int top, @BA.Pixel int width, @BA.Pixel int height) {
        // Stores the bounds in BALayout.LayoutParams; the position and size accessors below cast
        // to this type and throw ClassCastException if the button carries other params.
        parent.addView(this.button, new BALayout.LayoutParams(left, top, width, height));
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
        // The button takes the panel's parent and bounds, and removing the panel leaves the button
        // in its place.
        this.AddToParent((ViewGroup)base.getObject().getParent(), base.getLeft(), base.getTop(), base.getWidth(), base.getHeight());
        base.RemoveView();
    }

    @Override
    public void setLeft(int left)
    {
		((BALayout.LayoutParams)this.button.getLayoutParams()).left = left;
		// Changing the params field alone does not move the view, so the parent is asked to lay
		// out again; this needs the button to already have a parent.
		this.button.getParent().requestLayout();
	}

    @Override
    public int getLeft()
	{
		// Returns the stored layout value, not a measured position.
		return ((BALayout.LayoutParams)this.button.getLayoutParams()).left;
	}

    @Override
    public void setTop(int top)
	{
		((BALayout.LayoutParams)this.button.getLayoutParams()).top = top;
		this.button.getParent().requestLayout();
	}

	@Override
	public int getTop()
	{
		return ((BALayout.LayoutParams)this.button.getLayoutParams()).top;
	}

	@Override
	public void setWidth(int width)
	{
		((BALayout.LayoutParams)this.button.getLayoutParams()).width = width;
		this.button.getParent().requestLayout();
	}

    @Override
    public int getWidth()
	{
		return ((BALayout.LayoutParams)this.button.getLayoutParams()).width;
	}

    @Override
    public void setHeight(int height)
	{
		((BALayout.LayoutParams)this.button.getLayoutParams()).height = height;
		this.button.getParent().requestLayout();
	}

    @Override
    public int getHeight()
	{
		return ((BALayout.LayoutParams)this.button.getLayoutParams()).height;
	}
	//Code properties for Button look & feel.
    public void setBtnColor (int color) {
        this.button.setBtnColor(color);
        // Forces a redraw so the new color shows without waiting for another change.
        this.button.invalidate();
    }
    public void setBtnFillColor (int color) {
        this.button.setBtnFillColor(color);
        this.button.invalidate();
    }
    public void setChecked (boolean checked) {
        this.button.setChecked(checked);
        this.button.invalidate();
    }
    public void setCancel () {
        // Takes no value; only the call itself reaches the view.
        this.button.setCancel();
        this.button.invalidate();
    }

    //Code properties for Shine look & feel.
    public void setAllowRandomColor (boolean allowRandomColor) {
        this.button.setAllowRandomColor(allowRandomColor);
        this.button.invalidate();
    }
    public void setAnimDuration (int duration) {
        this.button.setAnimDuration(duration);
        this.button.invalidate();
    }
    public void setBigShineColor (int color) {
        this.button.setBigShineColor(color);
        this.button.invalidate();
    }
    public void setClickAnimDuration (int clickDuration) {
        this.button.setClickAnimDuration(clickDuration);
        this.button.invalidate();
    }

    public void setEnableFlashing (boolean flashing) {
        this.button.enableFlashing(flashing);
        this.button.invalidate();
    }

    public void setShineCount (int shineCount) {
        this.button.setShineCount(shineCount);
        this.button.invalidate();
    }

    public void setShineDistanceMultiple (float distanceMultiple) {
        this.button.setShineDistanceMultiple(distanceMultiple);
        this.button.invalidate();
    }

    public void setShineTurnAngle (float shineAngle) {
        this.button.setShineTurnAngle(shineAngle);
        this.button.invalidate();
    }

    public void setSmallShineColor (int color) {
        this.button.setSmallShineColor(color);
        this.button.invalidate();
    }

    public void setSmallShineOffAngle (float shineOffAngle) {
        this.button.setSmallShineOffAngle(shineOffAngle);
        this.button.invalidate();
    }
    public void showAnim () {
        // Starts the shine animation on demand rather than waiting for a click.
        this.button.showAnim();
        this.button.invalidate();
    }

    //Shape from a raw resource, looked up by name.
    public void setShapeResource (String shapeBMP) {
        // Looks up a raw resource in the app package by name, e.g. "star" finds R.raw.star.
        // getIdentifier returns 0 when no such resource exists, and that 0 is passed on unchanged.
        int iret = BA.applicationContext.getResources().getIdentifier(shapeBMP,"raw", BA.packageName);
        this.button.setShapeResource(iret);
        this.button.invalidate();
    }
}
