/*
 * Builds the video-view plugin for a player. Each create call combines the player's event stream,
 * the shared beaconing config and a fresh repository over the network service's API factory into a
 * new VideoViewPlugin. Telemetry is optional and is wrapped for the plugin only when one was
 * supplied.
 */
package com.veltavo.adtech.sdk.videoview

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.videoview.plugin.VideoViewPlugin
import com.veltavo.adtech.sdk.videoview.repository.VideoViewRepositoryImpl
import com.veltavo.adtech.sdk.videoview.telemetry.VideoViewPluginTelemetryImpl
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

/**
 * [PluginCreator] to construct a [VideoViewPlugin]
 *
 * @param networkService constructs [VideoViewRepository]
 * @param telemetry [VideoViewPluginTelemetry]
 * @param config [SsaiBeaconingConfig]
 */
class VideoViewPluginCreator(
    private val networkService: NetworkService,
    private val telemetry: Telemetry? = null,
    private val config: SsaiBeaconingConfig = SsaiBeaconingConfig(
        enableClientSideBeaconingForVod = true,
        enableClientSideBeaconingForLive = true
    )
) : PluginCreator {

    /**
     * A new repository and telemetry wrapper are built on every call, so plugins do not share
     * them, while the config and network service are shared by all plugins from this creator.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin {
        // With no telemetry the plugin receives null rather than a wrapper.
        return VideoViewPlugin(
            playerEvents = playerEvents,
            config = config,
            repository = VideoViewRepositoryImpl(networkService.apiFactory),
            telemetry = telemetry?.let { VideoViewPluginTelemetryImpl(telemetry) }
        )
    }
}
