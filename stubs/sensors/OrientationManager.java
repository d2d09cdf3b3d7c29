// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): orientation (rotation vector) samples.
package sensors;

import android.content.Context;
import android.hardware.Sensor;

public class OrientationManager extends SensorSampler {
    public OrientationManager(Context context) {
        super(context, Sensor.TYPE_GAME_ROTATION_VECTOR);
    }
}
