/*
 * Builds a BrandedContentPlugin for each player: create turns the configured default offset, in
 * seconds, into a Playback.Duration and wires it with the player's event consumer, a beacon
 * emitter built on the API factory, and an event-streams adapter around the optional callbacks.
 */
package com.veltavo.adtech.sdk.brandedcontent

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.brandedcontent.beacons.BrandedContentBeaconEmitterImpl
import com.veltavo.adtech.sdk.brandedcontent.eventstreams.BrandedContentEventStreamsAdapterImpl
import com.veltavo.adtech.sdk.brandedcontent.plugin.BrandedContentPlugin
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

class BrandedContentPluginCreator(
    private val config: BrandedContentPluginConfig,
    private val apiFactory: ApiFactory,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?
) : PluginCreator {

    /**
     * Creates a [BrandedContentPlugin].
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin {
        // With the Default config this becomes a 3.0-second duration.
        val defaultOffset = Playback.Duration(config.defaultTimeOffset)

        // Emitter and adapter are new per call; only the API factory and callbacks are shared
        // across plugins.
        return BrandedContentPlugin(
            defaultOffset,
            playerEvents,
            BrandedContentBeaconEmitterImpl(apiFactory),
            BrandedContentEventStreamsAdapterImpl(eventStreamsCallbacks)
        )
    }
}
