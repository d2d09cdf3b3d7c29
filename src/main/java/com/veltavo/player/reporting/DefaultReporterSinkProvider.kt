/*
 * Builds the list of instrumentation reporter sinks from the global instrumentation configuration.
 * The constructor settles on one player HTTP delegate. getReporterSinks reads
 * PlayerGlobalScope.instrumentationConfiguration on every call, so the returned sinks match the
 * configuration at call time.
 */
package com.veltavo.player.reporting

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.delegates.InstrumentationReporterSinkNetworkCompatHttpDelegate
import com.veltavo.player.instrumentation.InstrumentationReporterSinkConsole
import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork
import com.veltavo.player.instrumentation.SinkType
import com.veltavo.player.network.HttpDelegate
import com.veltavo.player.utils.log.PLogger

/**
 * Default implementation of ReporterSinkProvider, exposing "console" and "network" instrumentation
 * solutions. If this is used, provide the InstrumentationReporterSinkNetwork.HttpDelegate to
 * define the network contract for receiving data from "network" instrumentation.
 */
open class DefaultReporterSinkProvider(
    private val deviceMetadataProvider: DeviceMetadataProvider,
    instrumentationHttpDelegate: InstrumentationReporterSinkNetwork.HttpDelegate? = null,
    playerHttpDelegate: HttpDelegate<*>? = null
) : ReporterSinkProvider {

    /**
     * If both delegates are passed, the player delegate is used and the instrumentation delegate
     * is ignored. If neither is passed, this stays null and the network sink can never be created.
     */
    private val playerHttpDelegate: HttpDelegate<*>? =
        if (instrumentationHttpDelegate !=
            null && playerHttpDelegate == null
        ) {
            InstrumentationReporterSinkNetworkCompatHttpDelegate(instrumentationHttpDelegate)
        } else playerHttpDelegate

    /**
     * Returns a new list on each call. It is empty when instrumentation is disabled or no known
     * sink type is enabled. When both sinks are enabled, the console sink comes before the network
     * sink.
     */
    override fun getReporterSinks(): List<ReporterSink> {
        val sinks = mutableListOf<ReporterSink>()
        if (PlayerGlobalScope.instrumentationConfiguration.instrumentationEnabled) {
            if (PlayerGlobalScope.instrumentationConfiguration.enabledSinks.contains(SinkType.PSDK_CONSOLE)) {
                sinks.add(InstrumentationReporterSinkConsole(deviceMetadataProvider = deviceMetadataProvider))
            }
            if (PlayerGlobalScope.instrumentationConfiguration.enabledSinks.contains(SinkType.PSDK_NETWORK)) {
                // With PSDK_NETWORK enabled but no delegate, the network sink is skipped and only
                // a debug log line records it, so callers get no error.
                playerHttpDelegate?.let { delegate ->
                    sinks.add(
                        InstrumentationReporterSinkNetwork(
                            deviceMetadataProvider = deviceMetadataProvider,
                            playerHttpDelegate = delegate
                        )
                    )
                } ?: PLogger.d("No instrumentation http delegate was provided. Network-based instrumentation reporting disabled.")
            }
        }
        return sinks
    }
}
