/*
 * Counts proximity sensor readings that differ from the sensor's maximum range. register looks up
 * the default proximity sensor, records its maximum range and subscribes this object as the
 * listener. onSensorChanged then sets state to "true" or "false" for each reading and counts the
 * non-maximum ones. reset clears the count and state between challenges.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import logging.ArkoseLogger;

public final class ProximitySensorManager implements SensorEventListener {

    /** Maximum range of the proximity sensor */
    public float maxRange;

    /** Number of readings below the maximum range */
    public int changeCount = 0;

    /** Proximity sensor state */
    public String state = "";


    /**
     * Null until register finds a sensor, and stays null on a device without one.
     */
    public Sensor proximitySensor;


    public final SensorManager sensorManager;


    public ProximitySensorManager(Context context) {
        // getSystemService may return null; register checks for that before use.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }


    /** Register proximity sensor */
    public final void register() {
        ArkoseLogger.instance.log(Log.INFO, "ProximitySensorManager", "Register..");
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                maxRange = proximitySensor.getMaximumRange();
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            ArkoseLogger.instance.log(Log.ERROR, "ProximitySensorManager", "SensorManager is not available (null)");
        }
    }


    /** Starts a new count for the next challenge: no readings yet, no state. */
    public final void reset() {
        changeCount = 0;
        state = "";
    }


    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }


    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Exact float comparison: only a reading equal to maxRange counts as far, e.g. with
            // maxRange 5.0, readings 0.0, 5.0, 0.0 give changeCount 2 and state "true".
            if (maxRange == event.values[0]) {
                state = "false";
            } else {
                // Counts every near reading, not only far-to-near changes, so two near events in a
                // row add 2.
                changeCount++;
                state = "true";
            }
        }
    }
}
