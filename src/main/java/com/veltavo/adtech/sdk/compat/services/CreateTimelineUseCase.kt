/*
 * Turns a stream's serialized timeline payload into a PlaybackResponse, choosing the deserializer
 * from the stream's SSAI provider. The class is itself a function from StreamInfo to
 * PlaybackResponse?, so callers invoke the instance directly. Both deserializers are constructor
 * lambdas: by default they call the GPS and Wisteria parsers, each with a telemetry reporter built
 * from the optional event stream callbacks. A missing payload, a missing or unrecognised provider,
 * or any exception during parsing each yields null with a debug log, never a thrown error.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.gps.createPlaybackResponseFromSerializedGpsResponse
import com.veltavo.adtech.sdk.gps.observability.GpsPlaybackResponseTelemetryReporterImpl
import com.veltavo.adtech.sdk.playerservices.getDisabledCapabilities
import com.veltavo.adtech.sdk.wisteria.createPlaybackResponseFromSerializedWisteriaResponse
import com.veltavo.adtech.sdk.wisteria.observability.WisteriaPlaybackResponseTelemetryReporterImpl
import com.veltavo.player.common.models.StreamInfo
import timber.log.Timber as Logger

internal class CreateTimelineUseCase(
    val eventStreamsCallbacks: AdTechEventStreamsCallbacks? = null,
    val deserializeGlobalPlaybackResponse: (serializedGlobalPlaybackResponse: String, disabledCapabilities: Set<Capability>) -> PlaybackResponse =
        { serializedGlobalPlaybackResponse: String, disabledCapabilities: Set<Capability> ->
            createPlaybackResponseFromSerializedGpsResponse(
                serializedGpsResponse = serializedGlobalPlaybackResponse,
                disabledCapabilities = disabledCapabilities,
                telemetryReporter = GpsPlaybackResponseTelemetryReporterImpl(eventStreamsCallbacks)
            )
        },
    val deserializeWisteriaResponse: (serializedWisteriaResponse: String) -> PlaybackResponse =
        { serializedResponse: String ->
            createPlaybackResponseFromSerializedWisteriaResponse(
                serializedWisteriaResponse = serializedResponse,
                telemetryReporter = WisteriaPlaybackResponseTelemetryReporterImpl(eventStreamsCallbacks)
            )
        }
) : (StreamInfo) -> PlaybackResponse? {

    // The payload check runs before the provider check, so a stream lacking both logs only the
    // missing payload.
    override fun invoke(streamInfo: StreamInfo): PlaybackResponse? {
        val timelinePayload = streamInfo.timelinePayload ?: run {
            Logger.d("No timeline generated. StreamInfo ${streamInfo.type} has no timeline payload")
            return null
        }

        val ssaiProvider = streamInfo.provider?.toCoreDomain() ?: run {
            // Logger.d returns Unit, so the let result is non-null whenever provider is set and
            // the elvis branch runs only when provider itself is null; a set provider that
            // toCoreDomain rejects logs as unsupported.
            streamInfo.provider?.let { Logger.d("No timeline generated. Playable has unsupported ssai provider $it") }
                ?: Logger.d("No timeline generated. Playable does not specify an ssai provider")
            return null
        }

        // runCatching captures any Throwable from either deserializer, so malformed payloads never
        // reach the caller.
        val result: Result<PlaybackResponse> = runCatching {
            when (ssaiProvider) {
                // GPS and BOLT share the global deserializer, which also receives the capabilities
                // disabled for this stream, while Wisteria gets only the payload; the when has no
                // else, so any new SsaiProvider value needs its own branch here.
                SsaiProvider.GPS,
                SsaiProvider.BOLT     -> deserializeGlobalPlaybackResponse(
                    timelinePayload,
                    getDisabledCapabilities(streamInfo)
                )

                SsaiProvider.WISTERIA -> deserializeWisteriaResponse(timelinePayload)
            }
        }

        // Only the fact of failure is logged, not the exception, and the caller receives null.
        if (result.isFailure) {
            Logger.d("Failed to deserialize timeline.")
        }

        return result.getOrNull()
    }
}
