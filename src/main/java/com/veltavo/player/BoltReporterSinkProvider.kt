/*
 * Adds two sinks built on the same instrumentation API provider to the default reporter sink list.
 * Both sinks are created once for each provider instance and reused. The ISDK entry in
 * PlayerGlobalScope's instrumentation configuration is read on every getReporterSinks call, so
 * changing it affects later calls without rebuilding the sinks.
 */
package com.veltavo.player

import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork
import com.veltavo.player.instrumentation.SinkType
import com.veltavo.player.network.HttpDelegate
import com.veltavo.player.reporting.DefaultReporterSinkProvider
import com.veltavo.player.reporting.ReporterSink
import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI

open class BoltReporterSinkProvider(
    deviceMetadataProvider: DeviceMetadataProvider,
    reporterSinkNetworkDelegate: InstrumentationReporterSinkNetwork.HttpDelegate? = null,
    boltSinkNetworkDelegate: HttpDelegate<*>? = null,
    instrumentationAPIProvider: () -> InstrumentationAPI,
    boltConfiguration: PlaybackISDKReporterSink.Configuration? = null
) : DefaultReporterSinkProvider(deviceMetadataProvider, reporterSinkNetworkDelegate, boltSinkNetworkDelegate) {

    private val playbackIsdkReporterSink: ReporterSink =
        PlaybackISDKReporterSink(instrumentationAPIProvider, boltConfiguration)
    private val overlayISDKReporterSink: ReporterSink =
        OverlayISDKReporterSink(instrumentationAPIProvider)

    override fun getReporterSinks(): List<ReporterSink> =
        if (PlayerGlobalScope.instrumentationConfiguration.enabledSinks.contains(SinkType.ISDK)) {
            // The order is the default sinks first, then the playback sink, then the overlay sink.
            super.getReporterSinks() + playbackIsdkReporterSink + overlayISDKReporterSink
        } else {
            super.getReporterSinks()
        }
}
