/*
 * Builds the viewability plugin for a player. Each create call wires a new repository, built over
 * the API factory and the optional telemetry, into an interactor. The plugin then drives that
 * interactor from the player's event stream. The player ID and overlay events are not used.
 */
package com.veltavo.adtech.sdk.viewability

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin
import com.veltavo.adtech.sdk.viewability.repository.ViewabilityPluginRepositoryImpl
import com.veltavo.adtech.sdk.viewability.telemetry.ViewabilityTelemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

/**
 * Creates instances of [Plugin]
 */
internal class ViewabilityPluginCreator(
    private val apiFactory: ApiFactory,
    private val viewabilityTelemetry: ViewabilityTelemetry? = null
) : PluginCreator {

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin {
        // Each plugin gets its own repository and interactor. Telemetry stays null unless it is
        // given to this creator's constructor.
        val repository: ViewabilityPluginRepository =
            ViewabilityPluginRepositoryImpl(apiFactory, viewabilityTelemetry)
        val interactor: ViewabilityInteractor = ViewabilityInteractor(
            DEFAULT_IN_SCREEN_TIME,
            repository
        )
        return ViewabilityPlugin(playerEvents, interactor)
    }

    companion object {
        /**
         * Passed as the interactor's first argument for every plugin this creator makes.
         */
        private const val DEFAULT_IN_SCREEN_TIME = 2.0
    }
}
