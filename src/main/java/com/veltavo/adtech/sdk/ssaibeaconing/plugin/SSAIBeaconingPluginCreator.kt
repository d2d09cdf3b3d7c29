/*
 * Builds beaconing plugins for a player. Each new plugin is wired to the session state, config,
 * optional telemetry and event-stream callbacks that were given to the creator.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepositoryImpl
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.SsaiClientSideBeaconTelemetry
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import com.ralranex.adtech.common.Duration
import kotlinx.coroutines.flow.StateFlow

class SSAIBeaconingPluginCreator(
    val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    private val telemetry: SsaiClientSideBeaconTelemetry? = null,
    private val eventStreamsCallback: AdTechEventStreamsCallbacks? = null,
    private val config: SsaiBeaconingConfig,
    networkService: NetworkService
) : PluginCreator {

    /**
     * Built once from the network service's apiFactory, so every plugin this creator makes shares
     * one repository instance.
     */
    private val clientSideBeaconingRepository: SsaiClientSideBeaconRepositoryImpl =
        SsaiClientSideBeaconRepositoryImpl(networkService.apiFactory)

    /**
     * Each call returns a new SSAIBeaconingPlugin with its own BeaconsTracker, built from a fixed
     * Duration(250L) and the config. The session state flow, repository, telemetry and callback
     * are the same objects for every plugin. Telemetry and callback stay null when they are not
     * supplied.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin =
        SSAIBeaconingPlugin(
            playerEvents = playerEvents,
            overlayEvents = overlayEvents,
            sessionState = sessionState,
            beaconsTracker = BeaconsTracker(Duration(250L), config),
            clientSideBeaconRepository = clientSideBeaconingRepository,
            telemetry = telemetry,
            eventStreamsCallback = eventStreamsCallback
        )
}
