/*
 * Parses a serialized GPS response and maps it, with the set of disabled capabilities, into a core
 * PlaybackResponse.
 */
package com.veltavo.adtech.sdk.gps

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.sdk.gps.services.mapGpsResponseToCoreDomainPlaybackResponse
import com.ralranex.gmss.GpsSsaiInfoSerializationException
import com.ralranex.gmss.createGpsSsaiInfoFromJsonString

/**
 * Deserializes a GPS response and converts the model into a
 * PlaybackResponse in the core domain.
 */
fun createPlaybackResponseFromSerializedGpsResponse(
    serializedGpsResponse: String,
    disabledCapabilities: Set<Capability>,
    telemetryReporter: GpsPlaybackResponseTelemetryReporter
): PlaybackResponse {
    val gpsResponse = try {
        createGpsSsaiInfoFromJsonString(serializedGpsResponse)
    } catch (ex: GpsSsaiInfoSerializationException) {
        telemetryReporter.logGpsResponseDeserializationError(ex)
        throw ex
    }

    return mapGpsResponseToCoreDomainPlaybackResponse(gpsResponse, disabledCapabilities)
}
