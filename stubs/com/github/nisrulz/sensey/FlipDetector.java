// Stand-in for Sensey's FlipDetector (com.github.nisrulz.sensey): the sign of gravity on the z
// axis tells whether the screen faces up or down.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class FlipDetector implements SensorEventListener {

    public interface FlipListener {
        void onFaceDown();

        void onFaceUp();
    }

    private final FlipListener listener;
    /** null until the first reading. */
    private Boolean faceDown;

    FlipDetector(FlipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values[2] == 0) {
            return;
        }
        boolean down = event.values[2] < 0;
        if (faceDown == null || faceDown != down) {
            faceDown = down;
            if (down) {
                listener.onFaceDown();
            } else {
                listener.onFaceUp();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
