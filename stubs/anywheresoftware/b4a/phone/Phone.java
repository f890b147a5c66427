// Stand-in for B4A's Phone library: SDK version, screen brightness, and PhoneSensors (sensor events).
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.WindowManager;
import anywheresoftware.b4a.BA;

public class Phone {
    public int getSdkVersion() { return Build.VERSION.SDK_INT; }

    // Sets the current activity's window brightness to value (0..1) as passed.
    public void SetScreenBrightness(BA ba, float value) {
        Activity a = ba.activity != null ? ba.activity : ba.sharedProcessBA.activityBA.get().activity;
        WindowManager.LayoutParams lp = a.getWindow().getAttributes();
        lp.screenBrightness = value;
        a.getWindow().setAttributes(lp);
    }

    public static class PhoneSensors {
        public static final int TYPE_ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;
        private int type;
        private SensorEventListener listener;

        public void Initialize(int type) { this.type = type; }

        // Raises <event>_SensorChanged(values As Float()) on ba for each reading; false if no such sensor.
        public boolean StartListening(final BA ba, String eventName) {
            final String ev = eventName.toLowerCase(BA.cul) + "_sensorchanged";
            SensorManager sm = (SensorManager) ba.context.getSystemService(Context.SENSOR_SERVICE);
            Sensor s = sm.getDefaultSensor(type);
            if (s == null) return false;
            if (listener != null) sm.unregisterListener(listener);
            listener = new SensorEventListener() {
                public void onSensorChanged(SensorEvent e) { ba.raiseEvent(PhoneSensors.this, ev, e.values.clone()); }
                public void onAccuracyChanged(Sensor sensor, int accuracy) { }
            };
            return sm.registerListener(listener, s, SensorManager.SENSOR_DELAY_NORMAL);
        }

        public void StopListening(BA ba) {
            if (listener == null) return;
            ((SensorManager) ba.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
            listener = null;
        }
    }
}
