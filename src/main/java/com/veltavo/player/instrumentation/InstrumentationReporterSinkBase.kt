/*
 * Turns instrumentation flow report data into a flat report and encodes it as JSON for a reporter
 * sink. Subclasses supply a device metadata provider and a sink type. isEnabled checks that sink
 * type against the global instrumentation configuration. getJsonStringFromReportData builds the
 * report through toInstrumentationReport, which adds the current device metadata and the global
 * client contextual data, then encodes it with the shared Json instance.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.common.playbackinfo.device.DeviceMetadata
import com.veltavo.player.reporting.ReporterSink
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

public abstract class InstrumentationReporterSinkBase(
    private val deviceMetadataProvider: DeviceMetadataProvider,
    private val sinkType: SinkType,
) : ReporterSink {
    /**
     * With encodeDefaults off, any optional field still at its null default is left out of the
     * JSON instead of being written as null.
     */
    internal val json: Json =
        Json {
            encodeDefaults = false
        }

    /**
     * Device metadata and global context are read again on each call, so the same input can
     * produce different JSON if those values change between calls.
     */
    public fun getJsonStringFromReportData(instrumentationReportData: InstrumentationFlowReportData): String {
        val report = instrumentationReportData.toInstrumentationReport()
        return json.encodeToString(InstrumentationReport.serializer(), report)
    }

    override fun isEnabled(): Boolean {
        // The configuration is read on each call rather than cached, so a sink is enabled only
        // while its type is listed in enabledSinks.
        return PlayerGlobalScope.instrumentationConfiguration.enabledSinks.contains(sinkType)
    }

    /**
     * Declared inside the class so the extension can reach the private deviceMetadataProvider.
     */
    internal fun InstrumentationFlowReportData.toInstrumentationReport(): InstrumentationReport =
        InstrumentationReport.fromInstrumentationFlowReportData(
            instrumentationData = this,
            deviceMetadata = deviceMetadataProvider.getDeviceMetadata(),
            clientContextualData = PlayerGlobalScope.clientContextualData,
        )

    /**
     * Property names become the JSON keys. extras has no default, so it is always encoded, even
     * when the map is empty.
     */
    @Serializable
    public data class InstrumentationReport(
        val playerId: PlayerId,
        val clientTimestamp: Long,
        val applicationName: String,
        val applicationVersion: String,
        val platform: String,
        val deviceModel: String,
        val component: String,
        val flowIdentifier: String,
        val flowName: String,
        val flowUri: String,
        val flowState: String,
        val flowStartTime: Long,
        val flowEndTime: Long? = null,
        val flowDuration: Long? = null,
        val playbackSessionId: String? = null,
        val downloadId: String? = null,
        val contentId: String? = null,
        val contentUrl: String? = null,
        val contentType: String? = null,
        val cancellationReason: String? = null,
        val errorMessage: String? = null,
        val errorStackTrace: String? = null,
        val errorIsRecoverable: Boolean? = null,
        val extras: Map<String, String>,
    ) {
        companion object {
            /**
             * The when has no else branch, so a new StreamMode subtype must be added here before
             * this compiles. Vod uses an is check, while the others are matched by equality.
             */
            fun StreamMode.asString(): String = when (this) {
                is StreamMode.Vod -> "Vod"
                StreamMode.Channel -> "Channel"
                StreamMode.StartOverLive -> "StartOverLive"
                StreamMode.StartOverOnNow -> "StartOverOnNow"
            }

            /**
             * contentUrl and contentType are null when streamInfoType is null, when playable is
             * null, or when the stream lookup returns null. For example, a set stream type with no
             * playable drops both keys from the JSON. errorStackTrace holds the full stack trace
             * text of flowErrorCause.
             */
            @Suppress("LongParameterList")
            fun fromInstrumentationFlowReportData(
                instrumentationData: InstrumentationFlowReportData,
                deviceMetadata: DeviceMetadata,
                clientContextualData: PlayerGlobalScope.ClientContextualData,
            ): InstrumentationReport = InstrumentationReport(
                playerId = instrumentationData.playerId,
                clientTimestamp = instrumentationData.creationTimestampMs,
                applicationName = clientContextualData.applicationName,
                applicationVersion = clientContextualData.applicationVersion,
                platform = deviceMetadata.deviceType,
                deviceModel = deviceMetadata.model,
                component = instrumentationData.component,
                flowIdentifier = instrumentationData.flowIdentifier,
                flowName = instrumentationData.flowName,
                flowUri = instrumentationData.flowUri,
                flowState = instrumentationData.flowState,
                flowStartTime = instrumentationData.flowStartTimeMs,
                flowEndTime = instrumentationData.flowEndTimeMs,
                flowDuration = instrumentationData.flowDurationMs,
                playbackSessionId = instrumentationData.playbackSessionId,
                downloadId = instrumentationData.downloadId,
                contentId = instrumentationData.contentMetadata?.id,
                contentUrl = instrumentationData.streamInfoType?.let { type ->
                    instrumentationData.playable?.getStreamInfo(type)?.url
                },
                contentType = instrumentationData.streamInfoType?.let { type ->
                    instrumentationData.playable?.getStreamMode(type)?.asString()
                },
                cancellationReason = instrumentationData.flowCancellationReason,
                errorMessage = instrumentationData.flowErrorCause?.message,
                errorStackTrace = instrumentationData.flowErrorCause?.stackTraceToString(),
                errorIsRecoverable = instrumentationData.flowIsErrorRecoverable,
                extras = instrumentationData.extras,
            )
        }
    }
}
