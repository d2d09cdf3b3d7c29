/*
 * Builds Comscore plugins for players. The constructor turns the plugin config and device type
 * into one ComscoreMetadata and wraps it in one adapter. Each create call then hands those same
 * two objects, with the session stream, the user-tracking use case and the optional telemetry, to
 * a new ComscorePlugin along with that player's event consumer.
 */
package com.veltavo.adtech.sdk.comscore

import android.content.Context

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.comscore.adapter.buildStreamingAnalytics
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginAdapterImpl
import com.veltavo.adtech.sdk.comscore.compat.buildCompatComscoreConfig
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreUserTrackingUseCase
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

import io.reactivex.Observable

/**
 * comscorePluginConfig and deviceType are plain constructor parameters: they are read only while
 * comscoreConfig is built and are not kept afterwards.
 */
class ComscorePluginCreator(
    comscorePluginConfig: ComscorePluginConfig,
    private val context: Context,
    private val sessionObservable: Observable<SessionMetadata>,
    private val userTrackingUseCase: ComscoreUserTrackingUseCase = ComscoreUserTrackingUseCase(),
    private val comscoreTelemetry: ComscoreTelemetry? = null,
    deviceType: DeviceType
) : PluginCreator {
    /**
     * Computed once per creator, so the adapter and every plugin it creates see the same metadata
     * instance.
     */
    val comscoreConfig: ComscoreMetadata =
        buildCompatComscoreConfig(
            comscorePluginConfig,
            deviceType
        )

    // The adapter builds its StreamingAnalytics instance from the compat config on demand
    private val comscoreAdapter: ComscorePluginAdapterImpl =
        ComscorePluginAdapterImpl(
            comscoreConfig,
            context,
            { buildStreamingAnalytics(comscoreConfig) }
        )

    /**
     * Each call returns a fresh plugin, but all of them share the single comscoreAdapter, so any
     * state the adapter holds spans players.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin {
        return ComscorePlugin(
            comscoreConfig,
            comscoreAdapter,
            playerEvents,
            sessionObservable,
            userTrackingUseCase,
            comscoreTelemetry
        )
    }
}
