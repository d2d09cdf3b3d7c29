/*
 * Builds a playback beacon payload for an outgoing HTTP request made during playback.
 * toPlaybackBeaconPayload requires the receiver to supply request, playback and playhead
 * attributes, and it fills the beacon, content, playback and playhead sections from that receiver.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.HttpRequestAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2BeaconType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Playhead

/**
 * editId takes the playback's contentId, as the content mappings in the other payload files do.
 */
private fun PlaybackAttributes.toPlaybackBeaconContent(): PlaybackBeaconV2Content =
    PlaybackBeaconV2Content(editId = this.contentId)


/**
 * Every beacon built here is typed VIDEOVIEW whatever the request is. destinationUrl is taken from
 * the request's url.
 */
private fun HttpRequestAttributes.toPlaybackBeaconDetails(): PlaybackBeaconV2Details =
    PlaybackBeaconV2Details(
        beaconType = PlaybackBeaconV2BeaconType.VIDEOVIEW,
        destinationUrl = this.url,
        0,
        1,
    )

fun <T> T.toPlaybackBeaconPayload(): PlaybackBeaconV2Payload
        where  T : HttpRequestAttributes, T : PlaybackAttributes, T : PlayheadAttributes=
    PlaybackBeaconV2Payload(
        beacon = this.toPlaybackBeaconDetails(),
        content = this.toPlaybackBeaconContent(),
        playback = this.toPlaybackBeaconPlayback(),
        playhead = this.toPlaybackBeaconPlayhead(),
    )

private fun PlaybackAttributes.toPlaybackBeaconPlayback(): PlaybackBeaconV2Playback =
    PlaybackBeaconV2Playback(
        playbackId = this.playbackId,
    )

/**
 * Reports the stream and content positions converted with seconds. Unlike the ad state-change
 * playhead, it includes no ad positions.
 */
private fun PlayheadAttributes.toPlaybackBeaconPlayhead(): PlaybackBeaconV2Playhead =
    PlaybackBeaconV2Playhead(
        contentPosition = contentPosition.seconds,
        streamPosition = streamPosition.seconds,
    )
