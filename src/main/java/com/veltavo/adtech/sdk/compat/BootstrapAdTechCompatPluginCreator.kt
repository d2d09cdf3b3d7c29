package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule
import com.veltavo.adtech.sdk.compat.readysignaling.ReadySignalingModule
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCreator
import io.reactivex.Observable

/**
 * FireTv and AndroidTv get a 200 ms lookahead. Every other device type falls through to 100 ms.
 */
public fun DeviceType.toTimelineBoundaryLookahead(): Playback.Duration {
    return when (this) {
        DeviceType.FireTv,
        DeviceType.AndroidTv,
        -> Playback.Duration(200L)
        else -> Playback.Duration(100L)
    }
}

/**
 * A convenience function to create an [PluginCreator].
 *
 * The coordinator is built with [adModuleFactories] followed by the
 * [ActiveRangeSignalingModule], [ReadySignalingModule] and [AdSkipModule] factories.
 *
 * @param config The configuration of the compat plugin.
 * @param sessionObservable An observable of [SessionMetadata] objects.
 * @param adModuleFactories A list of [AdModule.AdModuleFactory] to create the coordinator with.
 * @param compatPlayerViewSizeProvider Provider that listens to the player events for the view size.
 * @param callbacks Set of callbacks to execute when various AdTech events happen.
 * @param telemetry An optional [Telemetry] instance.
 */
public fun bootstrapAdTechCompatPluginCreator(
    config: AdTechCompatPluginConfig,
    sessionObservable: Observable<SessionMetadata>,
    adModuleFactories: List<AdModule.AdModuleFactory>,
    compatPlayerViewSizeProvider: AdTechCompatPlayerViewSizeProvider,
    callbacks: AdTechEventStreamsCallbacks?,
    telemetry: Telemetry?,
): PluginCreator {
    // The arguments are positional: 250 ms, then the device-dependent timeline boundary lookahead
    // (for example 200 ms on AndroidTv), then 4000 ms.
    val configuration = CoordinatorConfig(
        Playback.Duration(250L),
        config.deviceType.toTimelineBoundaryLookahead(),
        Playback.Duration(4000L),
    )

    val activeRangeSignalingFactory = AdModule.AdModuleFactory { ActiveRangeSignalingModule(it) }
    val readySignalingFactory = AdModule.AdModuleFactory { ReadySignalingModule(it) }
    val adSkipFactory = AdSkipModule.Factory(false)

    // The caller's factories come first, and the three built-in factories are always appended
    // after them, so an empty list still yields those three.
    val coordinatorFactory = CoordinatorFactory(
        configuration,
        adModuleFactories + listOf(activeRangeSignalingFactory, readySignalingFactory, adSkipFactory),
    )

    // The returned object also implements AdTechLegacyPluginCreator. coordinatorFactory, callbacks
    // and telemetry are shared by every plugin it creates.
    return object : PluginCreator, AdTechLegacyPluginCreator {
        override fun create(
            playerId: PlayerId,
            playerEvents: EventConsumer,
            overlayEvents: OverlayEventConsumer,
        ): Plugin {
            // The size provider subscribes to this player's events before the plugin exists. Each
            // create() call adds another listen on the same provider.
            compatPlayerViewSizeProvider.listen(playerEvents)
            val sidecarMode = config.sidecarMode
            return AdTechCompatPlugin(
                playerEvents,
                overlayEvents,
                sessionObservable,
                coordinatorFactory,
                callbacks,
                telemetry,
                sidecarMode,
            )
        }
    }
}
