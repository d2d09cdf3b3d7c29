/*
 * Maps video view telemetry events to beacon payloads: a request becomes a playback beacon
 * payload, and an error response becomes a beacon error payload.
 */
package com.ralranex.adtech.bolt.instrumentation.services.videoview

import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewErrorResponseEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewRequestEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorPayloadForPlaybackBeacon
import com.ralranex.adtech.bolt.instrumentation.payloads.toPlaybackBeaconPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload

internal fun VideoViewEvent.toPayload(): EventPayload<*>? {
    // Any other VideoViewEvent yields null, so such events produce no payload.
    return when (this) {
        is VideoViewRequestEvent -> attributes.toPlaybackBeaconPayload()
        is VideoViewErrorResponseEvent -> attributes.toAdBeaconErrorPayloadForPlaybackBeacon()
        else -> null
    }
}
