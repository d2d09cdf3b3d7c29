/*
 * Turns Open Measurement failures into telemetry events: each public method wraps the caller's
 * message in its own event type and hands it to the logger taken from the injected Telemetry. Both
 * methods share buildErrorEventAttributes, which packs the playback identity and playhead
 * positions, always marked as background scope, into one attributes object. That object merges
 * three separate attribute sets through interface delegation, so each event carries a single
 * Attributes value.
 */
package com.veltavo.adtech.sdk.openmeasurement.telemetry

import com.veltavo.adtech.sdk.playerservices.streamingManifestType
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.player.common.models.Playable
import com.ralranex.adtech.common.Position

internal class OpenMeasurementTelemetryImpl(telemetry: Telemetry) : OpenMeasurementTelemetry {
    /**
     * The logger is read once at construction and reused for every event.
     */
    private val logger = telemetry.logger

    override fun logAdVerificationError(
        message: String,
        playable: Playable,
        currentContentPlayheadPositionMs: Long,
        currentStreamPlayheadPositionMs: Long,
        playbackId: String,
    ) {
        // Stream and content positions are both Long, so they are passed by name: the builder
        // takes stream before content, the reverse of this method's parameter order, and swapping
        // them positionally would still compile but mislabel them.
        logger.logEvent(
            OpenMeasurementAdVerificationErrorEvent(
                message = message,
                attributes = buildErrorEventAttributes(
                    playbackId = playbackId,
                    playable = playable,
                    streamPositionMs = currentStreamPlayheadPositionMs,
                    contentPositionMs = currentContentPlayheadPositionMs,
                ),
            ),
        )
    }

    override fun logErrorInitializingOMSDK(
        message: String,
        playable: Playable,
        currentContentPlayheadPositionMs: Long,
        currentStreamPlayheadPositionMs: Long,
        playbackId: String,
    ) {
        // Builds the same attributes as the verification path; only the event type, and so its
        // reported name, differs.
        logger.logEvent(
            OpenMeasurementSdkInitializationErrorEvent(
                message = message,
                attributes = buildErrorEventAttributes(
                    playbackId = playbackId,
                    playable = playable,
                    streamPositionMs = currentStreamPlayheadPositionMs,
                    contentPositionMs = currentContentPlayheadPositionMs,
                ),
            ),
        )
    }

    /**
     * The error scope is fixed to BACKGROUND for both events, millisecond positions are wrapped in
     * Position, and the manifest type is derived from the playable.
     */
    private fun buildErrorEventAttributes(
        playbackId: String,
        playable: Playable,
        streamPositionMs: Long,
        contentPositionMs: Long,
    ): OpenMeasurementErrorEvent.Attributes = AttributeEventImpl(
        errorAttributes = ErrorAttributesImpl(
            userImpactScope = ErrorScope.BACKGROUND,
        ),
        playbackAttributes = PlaybackAttributesImpl(
            contentId = playable.contentId,
            playbackId = playbackId,
            streamingManifestType = streamingManifestType(playable),
        ),
        playheadAttributes = PlayheadAttributesImpl(
            streamPosition = Position(streamPositionMs),
            contentPosition = Position(contentPositionMs),
        ),
    )

    /**
     * Kotlin's by-delegation forwards each interface's members to the matching field, so this data
     * class satisfies the combined Attributes interface without restating any member.
     */
    internal data class AttributeEventImpl(
        val errorAttributes: ErrorAttributes,
        val playbackAttributes: PlaybackAttributes,
        val playheadAttributes: PlayheadAttributes,
    ) : OpenMeasurementErrorEvent.Attributes,
        ErrorAttributes by errorAttributes,
        PlaybackAttributes by playbackAttributes,
        PlayheadAttributes by playheadAttributes
}
