// Stand-in for Sensey's LightDetector (com.github.nisrulz.sensey): ambient light against a
// darkness threshold.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class LightDetector implements SensorEventListener {
    /** Readings below this many lux are dark. */
    static final float DARK_LUX = 10f;

    public interface LightListener {
        void onDark();

        void onLight();
    }

    private final LightListener listener;

    LightDetector(LightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }
        if (event.values[0] < DARK_LUX) {
            listener.onDark();
        } else {
            listener.onLight();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
