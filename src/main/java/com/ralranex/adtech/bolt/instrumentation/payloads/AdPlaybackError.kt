/*
 * Builds the ad playback error payloads of both schema versions from one object that is both
 * PlaybackAttributes and ErrorAttributes. The content id becomes editId. A missing stack trace is
 * formatted as an empty one. The message is cut to its first ISDK_MESSAGE_CHARACTER_LIMIT
 * characters, and a null message stays null. The ad and creative sections are filled only when the
 * object also implements AdAttributes, and the break section only when it implements
 * AdBreakAttributes; otherwise they are null. The second builder takes the attributes as an
 * argument instead of a receiver and always sends omd as null.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Playhead

/**
 * An ad playback error of a vendor part (BrightLine, Kantar, Nielsen DCR, open measurement). Positions
 * missing from the attributes are sent as DEFAULT_STREAM_POSITION; the ad, break and creative ids only
 * when the attributes carry them.
 */
fun <T> T.toAdPlaybackErrorPayload(
    classification: AdPlaybackErrorV1Classification,
    message: String? = null,
): AdPlaybackErrorV1Payload where T : PlaybackAttributes, T : ErrorAttributes = AdPlaybackErrorV1Payload(
    content = AdPlaybackErrorV1Content(editId = contentId),
    err = AdPlaybackErrorV1Error(
        classification = classification,
        stackTrace = formatStackTraceForISdk(stackTrace.orEmpty()),
        message = message?.take(ISDK_MESSAGE_CHARACTER_LIMIT),
    ),
    playback = AdPlaybackErrorV1Details(playbackId = playbackId),
    playhead = AdPlaybackErrorV1Playhead(contentPosition = contentSeconds(), streamPosition = streamSeconds()),
    ad = (this as? AdAttributes)?.let { AdPlaybackErrorV1Ad(id = it.ad.getIdOrDefault()) },
    adBreak = (this as? AdBreakAttributes)?.let { AdPlaybackErrorV1AdBreak(id = it.id) },
    creative = (this as? AdAttributes)?.let { AdPlaybackErrorV1Creative(adId = it.ad.creative.getAdIdOrDefault()) },
)

/**
 * The same for the ad overlays' errors, whose classifications are in the second schema version.
 */
fun <T> toAdPlaybackErrorV2Payload(
    attributes: T,
    classification: AdPlaybackErrorV2Classification,
    message: String? = null,
): AdPlaybackErrorV2Payload where T : PlaybackAttributes, T : ErrorAttributes = AdPlaybackErrorV2Payload(
    content = AdPlaybackErrorV2Content(editId = attributes.contentId),
    err = AdPlaybackErrorV2Error(
        classification = classification,
        stackTrace = formatStackTraceForISdk(attributes.stackTrace.orEmpty()),
        message = message?.take(ISDK_MESSAGE_CHARACTER_LIMIT),
    ),
    playback = AdPlaybackErrorV2Details(playbackId = attributes.playbackId),
    playhead = AdPlaybackErrorV2Playhead(
        contentPosition = attributes.contentSeconds(),
        streamPosition = attributes.streamSeconds(),
    ),
    ad = (attributes as? AdAttributes)?.let { AdPlaybackErrorV2Ad(id = it.ad.getIdOrDefault()) },
    adBreak = (attributes as? AdBreakAttributes)?.let { AdPlaybackErrorV2AdBreak(id = it.id) },
    creative = (attributes as? AdAttributes)?.let { AdPlaybackErrorV2Creative(adId = it.ad.creative.getAdIdOrDefault()) },
    omd = null,
)

/**
 * Safe-casts to PlayheadAttributes. If the object does not implement it, or its content position
 * is null, the result is DEFAULT_STREAM_POSITION, the same fallback the stream position uses.
 * Because this extends Any, the first builder calls it on its receiver and the second calls it on
 * its argument, so the same object yields the same value either way.
 */
private fun Any.contentSeconds() = (this as? PlayheadAttributes)?.contentPosition?.seconds ?: DEFAULT_STREAM_POSITION

/**
 * Same fallback rule as above, read from streamPosition. A playhead with a content position but no
 * stream position therefore reports a real content position next to DEFAULT_STREAM_POSITION.
 */
private fun Any.streamSeconds() = (this as? PlayheadAttributes)?.streamPosition?.seconds ?: DEFAULT_STREAM_POSITION
