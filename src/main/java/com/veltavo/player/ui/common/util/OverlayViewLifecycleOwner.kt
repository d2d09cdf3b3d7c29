package com.veltavo.player.ui.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * This [LifecycleOwner] class is created to track the lifecycle for all overlay views.
 */
class OverlayViewLifecycleOwner : LifecycleOwner {
    /**
     * The [Lifecycle] instance to keep track of the view's life.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Init the lifecycle to start.
     */
    init {
        // Starting here means observers added right after construction are already active.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * Get the [Lifecycle] instance.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Function to start the lifecycle.
     */
    fun start() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * Function to stop the lifecycle.
     */
    fun stop() {
        // ON_STOP moves the state back to CREATED; start() can make it active again.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
