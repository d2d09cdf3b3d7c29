package com.veltavo.player.common.events

/**
 * Sealed, so a when over these seven events can be exhaustive. The base keeps its copy private,
 * and each data subclass declares its own public property of the same name. That property drives
 * equals, hashCode and copy, so two events of one type with equal params compare equal.
 */
sealed class LifecycleEvent(
    private val lifecycleEventParam: LifecycleEventParam
): PlaybackEvent() {

    //region Android app events
    /**
     * Indicates the App has entered onStart, typically when the app is fully
     * foregrounded or visible to the user
     */
    data class OnStart(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)

    /**
     * Indicates the App has entered onStop, typically when the app is
     * no longer visible to the user
     */
    data class OnStop(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)

    /**
     * Indicates the App has entered onResume, typically when the app is
     * fully visible to the user and ready to accept user input
     */
    data class OnResume(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)

    /**
     * Indicates the App has entered onPause, typically when the user
     * has left the app but its partially still visible
     */
    data class OnPause(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)

    /**
     * Indicates the App has entered onDestroy, typically when the user
     * has closed the app
     */
    data class OnDestroy(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)
    //endregion

    //region ProcessLifecycleOwner events
    /**
     * Indicates the app has been foregrounded
     */
    data class ForegroundEntered(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)

    /**
     * Indicates the app has been backgrounded
     */
    data class BackgroundEntered(
        val lifecycleEventParam: LifecycleEventParam
    ): LifecycleEvent(lifecycleEventParam)
    //endregion
}
