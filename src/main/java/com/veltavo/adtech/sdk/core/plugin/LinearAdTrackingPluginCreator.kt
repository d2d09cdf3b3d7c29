package com.veltavo.adtech.sdk.core.plugin

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.core.domain.LinearAdTracker
import com.veltavo.adtech.sdk.core.telemetry.CoreTracerImpl
import com.veltavo.adtech.sdk.core.telemetry.LinearAdTrackerTelemetryAdapterImpl
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import com.ralranex.adtech.common.Duration
import kotlinx.coroutines.flow.StateFlow

/**
 * Responsible for managing interface with player plugin system.
 *
 * @param sessionState Holds the state of `AdTechSdk`'s session.
 * @param linearAdProgressInterval An interval at which progress events for linear ads will fire.
 * A smaller interval increases the amount of events fired.
 * @param telemetry Telemetry used for the tracker and tracer adapters.
 */
internal class LinearAdTrackingPluginCreator(
    val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    private val linearAdProgressInterval: Duration = Duration(3000L),
    private val telemetry: Telemetry?,
) : PluginCreator {
    /**
     * Each call builds a new tracker and tracer. Only sessionState and telemetry are shared across
     * the plugins it creates.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer,
    ): Plugin {
        // The poll interval is much finer than the default progress interval: 3000 / 250 gives
        // about 12 polls per progress interval.
        val pollInterval = Duration(250L)

        val linearAdTracker =
            LinearAdTracker(
                linearAdProgressInterval = linearAdProgressInterval,
                adBoundaryLeeway = pollInterval,
                telemetryAdapter = telemetry?.run { LinearAdTrackerTelemetryAdapterImpl(this) },
            )

        val tracer = telemetry?.run { CoreTracerImpl(this) }

        return LinearAdTrackingPlugin(
            playerEvents = playerEvents,
            sessionState = sessionState,
            linearAdTracker = linearAdTracker,
            tracer = tracer,
        )
    }
}
