/*
 * Binds Google PAL measurement to a player's event streams for the plugin's lifetime. On
 * construction it wraps the player and overlay consumers in a `GooglePalPlayerEventsImpl` that
 * shares the plugin's main-thread scope. It then launches the interactor's `listen` in that scope.
 * When `listen` finishes, the whole scope is cancelled, which also stops work the events wrapper
 * runs in that scope.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.googlepal.measurement.services.GooglePalMeasurementInteractor
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Plugin responsible for notifying Google PAL of playback events.
 */
@Suppress("UnusedPrivateProperty")
internal class GooglePalMeasurementPlugin(
    playerEvents: EventConsumer,
    overlayEvents: OverlayEventConsumer,
    googlePalMeasurementInteractor: GooglePalMeasurementInteractor
) : Plugin {

    /**
     * The plugin owns this scope, and both the event wrapper and the listening job run in it.
     */
    private val pluginScope = CoroutineScope(Dispatchers.Main)

    init {
        val googlePalPlayerEvents = GooglePalPlayerEventsImpl(
            playerEvents,
            overlayEvents,
            pluginScope
        )

        pluginScope.launch {
            Timber.d("Started Google PAL session. Listening for Google PAL events.")
            googlePalMeasurementInteractor.listen(googlePalPlayerEvents)
        }.invokeOnCompletion {
            Timber.d("Google PAL session complete.")
            pluginScope.cancel()
        }
    }

    /**
     * Typed as `Nothing?`, so this plugin reports no version.
     */
    override val version: Nothing? = null
    override val name: String = "GooglePal"
}
