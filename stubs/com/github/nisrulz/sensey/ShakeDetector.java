// Stand-in for Sensey's ShakeDetector (com.github.nisrulz.sensey): acceleration beyond gravity
// starts a shake; a quiet spell ends it.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Each accelerometer reading more than 5 m/s² above gravity reports a start once. It also pushes
 * the stop one second later, so onShakeStopped fires one second after the last strong reading.
 */
public class ShakeDetector implements SensorEventListener {
    /** m/s² above gravity that count as shaking. */
    static final float SHAKE_THRESHOLD = 5f;
    /** ms without shaking after which the shake has stopped. */
    static final long QUIET_MS = 1000;

    public interface ShakeListener {
        void onShakeDetected();

        void onShakeStopped();
    }

    private final ShakeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shaking;
    private final Runnable stopped = new Runnable() {
        @Override
        public void run() {
            shaking = false;
            listener.onShakeStopped();
        }
    };

    ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double net = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (net > SHAKE_THRESHOLD) {
            if (!shaking) {
                shaking = true;
                listener.onShakeDetected();
            }
            handler.removeCallbacks(stopped);
            handler.postDelayed(stopped, QUIET_MS);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
