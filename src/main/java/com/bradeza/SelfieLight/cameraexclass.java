/*
 * Keeps one android.hardware.Camera and the Parameters object read from it when it opened. The
 * setters only edit that cached object, so nothing reaches the device until applySettings or a
 * shot commits it. The getters and setters need the _ready event to have reported success, because
 * params is only filled then. A picture takes two calls: capture sets the armed flag, then
 * nextFlashMode or resetFlash picks the flash mode and calls shoot, which clears the flag before
 * the shutter fires.
 */
package com.bradeza.SelfieLight;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * The camera (android.hardware.Camera). Opens the front or back camera into a SurfaceView added to a
 * panel and raises <event>_Ready(success) once the surface exists, <event>_PictureTaken(jpeg) after a
 * shot. Parameters are changed with the setters and committed by applySettings. The camera is released
 * when the surface it previews on is destroyed; a replaced surface's late callback leaves it alone.
 */
public class cameraexclass implements SurfaceHolder.Callback {
	/**
	 * Plain value holder filled by getPreviewSize, which is the only place that sets IsInitialized
	 * to true.
	 */
	public static class _camerasize {
		public boolean IsInitialized;
		public int Width;
		public int Height;
	}

	private BA ba;
	private String event;
	private boolean front;
	private SurfaceView sv;
	private Camera camera;
	private Camera.Parameters params;
	/**
	 * Index of the opened camera, used again by Prepare to read its mounting angle; -1 until a
	 * camera of the wanted facing is found, and Release does not reset it.
	 */
	private int cameraId = -1;
	/**
	 * Set by capture and cleared by shoot and Release, so each capture allows at most one picture.
	 */
	private boolean armed;

	public String _initialize(BA ba, PanelWrapper panel, boolean front, Class<?> module, String eventName) {
		this.ba = ba;
		// Lowercased because the names raised below are built as event + "_ready" and event +
		// "_picturetaken" in lower case.
		this.event = eventName.toLowerCase(BA.cul);
		this.front = front;
		// A repeated _initialize detaches the earlier SurfaceView before making a new one; the
		// open camera is not touched here.
		if (sv != null && sv.getParent() != null)
			((android.view.ViewGroup) sv.getParent()).removeView(sv);
		sv = new SurfaceView(ba.context);
		sv.getHolder().addCallback(this);
		// The camera is not opened here: that waits for surfaceCreated on this view's holder.
		panel.AddView(sv, 0, 0, panel.getWidth(), panel.getHeight());
		return "";
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder != sv.getHolder())
			return;
		boolean ok = false;
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			int want = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			// The camera == null test stops the loop at the first match. For example, with a back
			// camera at 0 and a front one at 1, front = true opens index 1. With no match, camera
			// stays null and the event reports false.
			for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == want) {
					camera = Camera.open(i);
					cameraId = i;
				}
			}
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				// Read once per open; every setter below edits this copy.
				params = camera.getParameters();
				ok = true;
			}
		} catch (Exception e) {
			BA.LogError("Camera open failed: " + e);
			// Also covers a camera that opened but failed to bind to the surface, so it is not
			// left held.
			Release();
		}
		// Raised in every case, failure included.
		ba.raiseEventFromUI(this, event + "_ready", ok);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (holder == sv.getHolder())
			Release();
	}

	/** Turns the preview upright for the current display rotation. */
	public void Prepare() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = ((android.view.WindowManager) ba.context.getSystemService(android.content.Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation() * 90;
		// Front cameras are mirrored, so the angle is taken the other way round. Back camera,
		// orientation 90, display rotation 1 (90 degrees): (90 - 90 + 360) % 360 = 0. Front
		// camera, orientation 270, rotation 0: 360 - 270 = 90.
		int r = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (info.orientation + degrees) % 360) % 360
				: (info.orientation - degrees + 360) % 360;
		camera.setDisplayOrientation(r);
	}

	public void StartPreview() {
		camera.startPreview();
	}

	public void StopPreview() {
		if (camera != null)
			camera.stopPreview();
	}

	public void Release() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		camera = null;
		armed = false;
	}

	public void applySettings() {
		// Pushes every staged change at once; needs an open camera.
		camera.setParameters(params);
	}

	public Object getInfo() {
		Camera.Size s = params.getPreviewSize();
		return "camera " + cameraId + (front ? " (front)" : " (back)") + ", preview " + s.width + "x" + s.height;
	}

	public _camerasize getPreviewSize() {
		_camerasize cs = new _camerasize();
		Camera.Size s = params.getPreviewSize();
		cs.Width = s.width;
		cs.Height = s.height;
		cs.IsInitialized = true;
		return cs;
	}

	public void setJpegQuality(int q) {
		params.setJpegQuality(q);
	}

	public int getExposureOffset() {
		// Returns the largest compensation the camera supports, not the value last given to
		// setExposure.
		return params.getMaxExposureCompensation();
	}

	public void setExposure(int v) {
		params.setExposureCompensation(v);
	}

	public void enableAutoFocus() {
		// Prefers continuous-picture focus, then auto; with neither mode, or no list, the mode is
		// left as it was. The change is only staged.
		java.util.List<String> modes = params.getSupportedFocusModes();
		if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	}

	public List getSceneList() { return toList(params.getSupportedSceneModes()); }
	public String getScene() { return params.getSceneMode(); }
	public void setScene(String s) { params.setSceneMode(s); }
	public List getWhiteBalanceList() { return toList(params.getSupportedWhiteBalance()); }
	public String getWhiteBalance() { return params.getWhiteBalance(); }
	public void setWhiteBalance(String s) { params.setWhiteBalance(s); }
	public List getEffectList() { return toList(params.getSupportedColorEffects()); }
	public String getEffect() { return params.getColorEffect(); }
	public void setEffect(String s) { params.setColorEffect(s); }
	public List getFlashModes() { return toList(params.getSupportedFlashModes()); }

	/**
	 * Copies into a runtime List; a null list from the camera becomes an empty List.
	 */
	private static List toList(java.util.List<String> l) {
		List r = new List();
		r.Initialize();
		if (l != null)
			for (String s : l)
				r.Add(s);
		return r;
	}

	/** Arms the next picture; the shutter is nextFlashMode() or resetFlash(). */
	public void capture() {
		if (camera == null)
			throw new RuntimeException("Camera is not ready.");
		armed = true;
	}

	/** Moves to the next flash mode for this shot, then takes the armed picture. */
	public void nextFlashMode() {
		java.util.List<String> modes = params.getSupportedFlashModes();
		// Steps round the supported list. With [off, auto, on] and current "auto" at index 1, (1 +
		// 1) % 3 = 2 gives "on". An unknown current mode gives indexOf -1, so the first mode is
		// chosen.
		params.setFlashMode(modes.get((modes.indexOf(params.getFlashMode()) + 1) % modes.size()));
		shoot();
	}

	/** Turns the flash off for this shot (when the camera has one), then takes the armed picture. */
	public void resetFlash() {
		java.util.List<String> modes = params.getSupportedFlashModes();
		// Without an "off" mode the flash setting stays as it was.
		if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF))
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		shoot();
	}

	private void shoot() {
		// Without an earlier capture, or after Release, it returns before committing, so the flash
		// change stays only in params.
		if (!armed || camera == null)
			return;
		// Cleared before the shutter, so a second shutter call before the callback takes nothing.
		armed = false;
		camera.setParameters(params);
		camera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera c) {
				// The preview is restarted only if the camera was not released while the shot was
				// being taken.
				if (camera != null)
					camera.startPreview();
				ba.raiseEventFromUI(cameraexclass.this, event + "_picturetaken", new Object[] {data});
			}
		});
	}

	public void saveImage(byte[] data, String dir, String name) throws java.io.IOException {
		// Replaces any existing file of that name; close runs even when the write throws.
		java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
