// Stand-in for the Sensey library (com.github.nisrulz.sensey): the detectors run on the
// SensorManager and on the touches that the activity hands to setupDispatchTouchEvent.
package com.github.nisrulz.sensey;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Sensey {
    private static final Sensey INSTANCE = new Sensey();

    private SensorManager sensorManager;
    /** Each app listener with the sensor listener that serves it. */
    private final Map<Object, SensorEventListener> detectors = new HashMap<>();
    private TouchTypeDetector touchTypeDetector;

    public static Sensey getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
    }

    public void startLightDetection(LightDetector.LightListener listener) {
        start(listener, new LightDetector(listener), Sensor.TYPE_LIGHT);
    }

    public void stopLightDetection(LightDetector.LightListener listener) {
        stopDetection(listener);
    }

    public void startShakeDetection(ShakeDetector.ShakeListener listener) {
        start(listener, new ShakeDetector(listener), Sensor.TYPE_ACCELEROMETER);
    }

    public void stopShakeDetection(ShakeDetector.ShakeListener listener) {
        stopDetection(listener);
    }

    public void startFlipDetection(FlipDetector.FlipListener listener) {
        start(listener, new FlipDetector(listener), Sensor.TYPE_ACCELEROMETER);
    }

    public void stopFlipDetection(FlipDetector.FlipListener listener) {
        stopDetection(listener);
    }

    public void startTiltDirectionDetection(TiltDirectionDetector.TiltDirectionListener listener) {
        start(listener, new TiltDirectionDetector(listener), Sensor.TYPE_GYROSCOPE);
    }

    public void startTouchTypeDetection(Context context, TouchTypeDetector.TouchTypListener listener) {
        touchTypeDetector = new TouchTypeDetector(context, listener);
    }

    public void stopTouchTypeDetection() {
        touchTypeDetector = null;
    }

    /** Feeds one touch event to the touch-type detection, if it runs. */
    public void setupDispatchTouchEvent(MotionEvent event) {
        if (touchTypeDetector != null) {
            touchTypeDetector.onTouchEvent(event);
        }
    }

    /** Stops every detection still running. */
    public void stop() {
        for (SensorEventListener detector : detectors.values()) {
            sensorManager.unregisterListener(detector);
        }
        detectors.clear();
        touchTypeDetector = null;
    }

    private void start(Object listener, SensorEventListener detector, int sensorType) {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null) {
            Log.w("Sensey", "no sensor of type " + sensorType);
            return;
        }
        stopDetection(listener);
        detectors.put(listener, detector);
        sensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void stopDetection(Object listener) {
        SensorEventListener detector = detectors.remove(listener);
        if (detector != null) {
            sensorManager.unregisterListener(detector);
        }
    }
}
