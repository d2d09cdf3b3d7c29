// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): samples of one sensor kind; state 1 is idle, 2 started.
package sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SensorSampler {
    public boolean enabled;
    public int state = 1;
    public final List<float[]> samples = new ArrayList<>();
    public final Listener sensorListener;

    SensorSampler(Context context, int sensorType) {
        sensorListener = new Listener((SensorManager) context.getSystemService(Context.SENSOR_SERVICE), sensorType);
    }

    public class Listener implements SensorEventListener {
        private final SensorManager sensorManager;
        private final int sensorType;

        Listener(SensorManager sensorManager, int sensorType) {
            this.sensorManager = sensorManager;
            this.sensorType = sensorType;
        }

        /** No sensor of the kind (or no sensor service): nothing is registered. */
        public void register() {
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(sensorType);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (enabled) {
                samples.add(event.values.clone());
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }
}
