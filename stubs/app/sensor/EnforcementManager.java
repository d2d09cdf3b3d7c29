// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the sensors a challenge reads, and the activities it follows.
package app.sensor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import sensors.MotionManager;
import sensors.OrientationManager;

public class EnforcementManager implements Application.ActivityLifecycleCallbacks {
    private static final EnforcementManager instance = new EnforcementManager();

    public Application application;
    public MotionManager motionManager;
    public OrientationManager orientationManager;
    public ProximitySensorManager proximitySensorManager;
    public Activity currentActivity;

    public static EnforcementManager getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
