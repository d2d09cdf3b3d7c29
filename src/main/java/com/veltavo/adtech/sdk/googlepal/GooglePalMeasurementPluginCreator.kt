/*
 * Builds a GooglePalMeasurementPlugin for a player from that player's event and overlay event
 * consumers. Every plugin this creator builds shares the one interactor it was given.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.googlepal.measurement.services.GooglePalMeasurementInteractor
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

/**
 * Creates the Google PAL Measurement Plugin
 *
 * @param googlePalMeasurementInteractor passed to every plugin this creator builds
 */
internal class GooglePalMeasurementPluginCreator(
    private val googlePalMeasurementInteractor: GooglePalMeasurementInteractor,
) : PluginCreator {
    /**
     * The playerId argument is not used. Each call builds a new plugin, but all of them use the
     * same interactor instance.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer,
    ): Plugin = GooglePalMeasurementPlugin(
        playerEvents = playerEvents,
        overlayEvents = overlayEvents,
        googlePalMeasurementInteractor = googlePalMeasurementInteractor,
    )

    /**
     * Returns the name from PluginCreator's default implementation, unchanged.
     */
    override val name get() = super.name
}
