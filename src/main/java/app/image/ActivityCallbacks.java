/*
 * Supplies empty default bodies for six activity lifecycle callbacks, so onActivityStarted is the
 * only one an implementer still has to write.
 */
package app.image;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * Since onActivityStarted is its single abstract method, this interface can be implemented with a
 * lambda.
 */
public interface ActivityCallbacks
extends Application.ActivityLifecycleCallbacks {
    @Override
    default void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {}

    @Override
    default void onActivityDestroyed(@NotNull Activity activity) {}

    @Override
    default void onActivityPaused(@NotNull Activity activity) {}

    @Override
    default void onActivityResumed(@NotNull Activity activity) {}

    @Override
    default void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {}

    @Override
    default void onActivityStopped(@NotNull Activity activity) {}

}
