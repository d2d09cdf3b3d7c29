package com.veltavo.player.utils.lifecycle

/**
 * Tells the player when the app goes to the background or comes back, where the container's own
 * lifecycle does not show it; supplied by the app through the player builder.
 */
interface PlayerLifecycleNotifier {
    fun setListener(listener: Listener?)

    interface Listener {
        fun onBackgroundEntered()

        fun onForegroundEntered()
    }
}
