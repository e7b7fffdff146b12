// Stand-in for Sensey's TiltDirectionDetector (com.github.nisrulz.sensey): the gyroscope's
// turn on each axis, reported as a direction.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Each gyroscope reading reports every axis turning faster than 0.5 rad/s, with positive rates as
 * anticlockwise; for example, values (0.8, -0.2, -1.0) give X anticlockwise and Z clockwise.
 */
public class TiltDirectionDetector implements SensorEventListener {
    public static final int DIRECTION_CLOCKWISE = 0;
    public static final int DIRECTION_ANTICLOCKWISE = 1;
    /** rad/s below which an axis is not turning. */
    static final float MIN_RATE = 0.5f;

    public interface TiltDirectionListener {
        void onTiltInAxisX(int direction);

        void onTiltInAxisY(int direction);

        void onTiltInAxisZ(int direction);
    }

    private final TiltDirectionListener listener;

    TiltDirectionDetector(TiltDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        float[] v = event.values;
        // The gyroscope counts anticlockwise turns as positive.
        if (Math.abs(v[0]) > MIN_RATE) {
            listener.onTiltInAxisX(v[0] > 0 ? DIRECTION_ANTICLOCKWISE : DIRECTION_CLOCKWISE);
        }
        if (Math.abs(v[1]) > MIN_RATE) {
            listener.onTiltInAxisY(v[1] > 0 ? DIRECTION_ANTICLOCKWISE : DIRECTION_CLOCKWISE);
        }
        if (Math.abs(v[2]) > MIN_RATE) {
            listener.onTiltInAxisZ(v[2] > 0 ? DIRECTION_ANTICLOCKWISE : DIRECTION_CLOCKWISE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
