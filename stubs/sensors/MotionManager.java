// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): motion (accelerometer) samples.
package sensors;

import android.content.Context;
import android.hardware.Sensor;

public class MotionManager extends SensorSampler {
    public MotionManager(Context context) {
        super(context, Sensor.TYPE_ACCELEROMETER);
    }
}
