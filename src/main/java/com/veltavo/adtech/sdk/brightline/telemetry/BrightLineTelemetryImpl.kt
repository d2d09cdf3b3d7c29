/*
 * Turns BrightLine overlay failures, slow loads and viewer interactions into telemetry records.
 * Most entry points build an attribute object from the playable, the playback id and the playhead
 * positions, wrap it in an event and pass it to the shared telemetry logger. The slow-load path
 * works differently: it opens a tracer span and ends it at once with error status. The attribute
 * data classes join smaller attribute interfaces through Kotlin delegation, so one object exposes
 * every field of its parts. Between calls the class keeps nothing except the logger and tracer
 * taken from the Telemetry at construction.
 */
package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.brightline.BrightLineTelemetry
import com.veltavo.adtech.sdk.brightline.observables.models.BrightLineAdEvent
import com.veltavo.adtech.sdk.playerservices.toVastAdData
import com.veltavo.adtech.sdk.playerservices.streamingManifestType
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.InteractionSharedAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.tracer
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.InteractionEventAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

import timber.log.Timber

/**
 * Each override is a stateless translation from its arguments to one logged event or one span.
 * Calls can therefore come in any order and repeat without affecting each other.
 */
internal class BrightLineTelemetryImpl(
    telemetry: Telemetry
) : BrightLineTelemetry {
    /**
     * Both references are read once in the constructor. If the Telemetry's logger or tracer
     * property later returns another object, this class keeps using the first one.
     */
    private val telemetryLogger = telemetry.logger
    private val tracer = telemetry.tracer

    /**
     * Pairs the caller's message with the shared error attributes. The two playhead values are
     * millisecond longs that the helper wraps as Position values.
     */
    override fun logWebViewError(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String
    ) {
        val brightLineErrorEvent = BrightLineWebViewErrorEvent(
            message,
            createBrightLineErrorEventAttributes(
                playbackId = playbackId,
                playable = playable,
                streamPositionMs = currentStreamPlayheadPosition,
                contentPositionMs = currentContentPlayheadPosition
            )
        )
        telemetryLogger.logEvent(brightLineErrorEvent)
    }

    override fun logAdInteraction(
        playable: Playable,
        adInteractionPayload: BrightLineTelemetry.AdInteractionPayload
    ) {
        // The event message is empty, so all interaction detail travels in the attributes. There
        // the content id and playback id come from the payload; the playable is used only to
        // derive the streaming manifest type.
        val brightLineInteractionEvent = BrightLineSdkEvent(
            message = "",
            attributes = createBrightLineInteractionEventAttributes(
                playable = playable, adInteractionPayload = BrightLineTelemetry.AdInteractionPayload(
                    playbackId = adInteractionPayload.playbackId,
                    contentId = adInteractionPayload.contentId,
                    contentType = adInteractionPayload.contentType,
                    elementType = adInteractionPayload.elementType,
                    elementTypeSubType = adInteractionPayload.elementTypeSubType,
                    action = adInteractionPayload.action,
                    element = adInteractionPayload.element,
                    location = adInteractionPayload.location,
                    locationPosition = adInteractionPayload.locationPosition,
                    personalized = adInteractionPayload.personalized,
                    screenName = adInteractionPayload.screenName,
                    screenURI = adInteractionPayload.screenURI,
                    targetURI = adInteractionPayload.targetURI,
                    targetText = adInteractionPayload.targetText
                )
            )
        )
        Timber.d(
            "BrightLineViewModel",
            "M: logAdClickWhenUserInteractsWithSDK; MS:Payload $brightLineInteractionEvent "
        )
        telemetryLogger.logEvent(brightLineInteractionEvent)
    }

    /**
     * Adds attributes describing the ad and its enclosing break to the common error attributes. A
     * failed load is then tied to a specific ad slot as well as to the playback.
     */
    override fun logErrorAdLoadTime(
        message: String,
        playable: Playable,
        brightLineAd: BrightLineAdEvent.ShowAd,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String
    ) {

        // The ad duration is end minus start in milliseconds. For example, start 30000 and end
        // 45000 give 15000. A start later than the end gives a negative value, which is passed on
        // unchanged.
        val durationVal = brightLineAd.adEndTimeMs - brightLineAd.adStartTime

        val telemetryAttributes = createBrightLineErrorEventAttributes(
            playbackId = playbackId,
            playable = playable,
            streamPositionMs = currentStreamPlayheadPosition,
            contentPositionMs = currentContentPlayheadPosition
        )

        // The break's start and duration come from the ad's parent timeline node. Its child count
        // is the parent's children size, and its type goes through toAdTechAttributes. The two
        // remaining positional arguments are fixed constants.
        val adLoadTimeErrorEvent = BrightLineAdLoadTimeErrorEvent(
            message = message,
            attributes = BrightLineAdLoadTimeErrorEventAttributes(
                linearAdAttributes = LinearAdAttributesImpl(
                    ad = brightLineAd.linearAdData.toVastAdData(),
                    adIndexInBreak = brightLineAd.index,
                    adStartPosition = Position(brightLineAd.adStartTime),
                    adDuration = Duration(durationVal),
                    linearAdType = LinearAdAttributes.LinearAdType.AD,
                    adBreakAttributes = AdBreakAttributesImpl(
                        Position(brightLineAd.parent.startTimeMs.timeMs),
                        Duration(brightLineAd.parent.durationMs.durationMs),
                        toAdTechAttributes(brightLineAd.adBreakData.type),
                        -1,
                        brightLineAd.parent.children.size,
                        brightLineAd.adBreakData.id,
                        ""
                    )
                ),
                brightLineErrorEventAttributes = telemetryAttributes
            )
        )

        telemetryLogger.logEvent(adLoadTimeErrorEvent)
    }

    /**
     * Reports through a span rather than a log event. Load time, content id, playback id, manifest
     * type and both playhead positions are the span's attributes. The nullable ad is used only for
     * debug text.
     */
    override fun logBrightLineSlowLoad(
        loadTimeMs: Long,
        playable: Playable,
        brightLineAd: BrightLineAdEvent.ShowAd?,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String
    ) {

        // The span name and the category string fix where slow loads are grouped in tracing.
        // Renaming either one separates new data from data already recorded under the old name.
        val span = tracer.startSpan(
            "com.ralranex.adtech.brightline.brightlineSlowLoad", "brightline", attributes =
            BrightLinePlaybackAttributesImpl(
                contentId = playable.contentId,
                playbackId = playbackId,
                streamingManifestType = streamingManifestType(playable),
                streamPosition = Position(currentStreamPlayheadPosition),
                contentPosition = Position(currentContentPlayheadPosition),
                loadTime = loadTimeMs
            )
        )

        // Ad and break ids appear only in this debug line, never on the span. A null ad therefore
        // changes only local log text, not what telemetry receives.
        if (brightLineAd != null) {
            Timber.d(
                "M: logBrightLineSlowLoad; MS: LoadTime=${loadTimeMs}ms, " +
                        "AdId=${brightLineAd.linearAdData.adId}, AdBreakId=${brightLineAd.adBreakData.id}, " +
                        "StreamPosition=$currentStreamPlayheadPosition"
            )
        } else {
            Timber.d(
                "M: logBrightLineSlowLoad; MS: LoadTime=${loadTimeMs}ms, " +
                        "StreamPosition=$currentStreamPlayheadPosition"
            )
        }
        // The status must be set before end so that the finished span is recorded as an error.
        // Start and end happen in the same call, so the span's own duration is near zero; the
        // measured delay travels in the loadTime attribute.
        span.setStatus(TelemetrySpan.SpanStatus.ERROR)
        span.end()
    }

    /**
     * Logs a manifest-unavailable error with the same common attributes as the other error paths.
     * Only the event type tells it apart.
     */
    override fun logErrorManifestUnavailable(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String
    ) {

        val errorEvents = BrightLineManifestUnavailableErrorEvent(
            message = message,
            attributes = createBrightLineErrorEventAttributes(
                playbackId = playbackId,
                playable = playable,
                streamPositionMs = currentStreamPlayheadPosition,
                contentPositionMs = currentContentPlayheadPosition
            )
        )
        telemetryLogger.logEvent(errorEvents)
    }

    /**
     * Logs an SDK initialization failure as its own event type. The playback and playhead context
     * is the same as in the other error events.
     */
    override fun logErrorInitializingBrightLineSDK(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String
    ) {
        val brightLineErrorEvent = BrightLineSdkErrorEvent(
            message,
            createBrightLineErrorEventAttributes(
                playbackId = playbackId,
                playable = playable,
                streamPositionMs = currentStreamPlayheadPosition,
                contentPositionMs = currentContentPlayheadPosition
            )
        )
        Timber.d(
            "BrightLineViewModel",
            "M: logErrorWhenInitializinggBrightlineSDK; MS:Payload $brightLineErrorEvent "
        )
        telemetryLogger.logEvent(brightLineErrorEvent)
    }

    /**
     * Logs an ad-unavailable error. It follows the same build-then-log pattern as the web-view and
     * manifest errors, with only the event class changed.
     */
    override fun logErrorAdUnavailable(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String
    ) {
        val brightLineErrorEvent = BrightLineAdUnavailableErrorEvent(
            message,
            createBrightLineErrorEventAttributes(
                playbackId = playbackId,
                playable = playable,
                streamPositionMs = currentStreamPlayheadPosition,
                contentPositionMs = currentContentPlayheadPosition
            )
        )
        telemetryLogger.logEvent(brightLineErrorEvent)
    }

    /**
     * Shared by all five error entry points, including the load-time path, where its result is
     * nested inside the larger attributes. Every error built here carries the BACKGROUND user
     * impact scope, so any scope change affects all five events at once.
     */
    private fun createBrightLineErrorEventAttributes(
        playbackId: String,
        playable: Playable,
        streamPositionMs: Long,
        contentPositionMs: Long
    ): BrightLineErrorEvent.Attributes = BrightLineErrorEventAttributes(
        errorAttributes = ErrorAttributesImpl(
            userImpactScope = ErrorScope.BACKGROUND
        ),
        playbackAttributes = PlaybackAttributesImpl(
            contentId = playable.contentId,
            playbackId = playbackId,
            streamingManifestType = streamingManifestType(playable)
        ),
        playheadAttributes = PlayheadAttributesImpl(
            streamPosition = Position(streamPositionMs),
            contentPosition = Position(contentPositionMs)
        )
    )

    /**
     * Splits the payload into interaction fields and playback fields. Only the manifest type is
     * derived from the playable; content and playback ids are taken from the payload even if they
     * differ from the playable.
     */
    private fun createBrightLineInteractionEventAttributes(
        playable: Playable,
        adInteractionPayload: BrightLineTelemetry.AdInteractionPayload
    ): BrightLineInteractionEvent.Attributes = BrightLineInteractionEventAttributes(
        interactionSharedAttributes = InteractionEventAttributesImpl(
            contentType = adInteractionPayload.contentType,
            elementType = adInteractionPayload.elementType,
            elementTypeSubType = adInteractionPayload.elementTypeSubType,
            action = adInteractionPayload.action,
            element = adInteractionPayload.element,
            location = adInteractionPayload.location,
            locationPosition = adInteractionPayload.locationPosition,
            personalized = adInteractionPayload.personalized,
            screenName = adInteractionPayload.screenName,
            screenURI = adInteractionPayload.screenURI,
            targetText = adInteractionPayload.targetText,
            targetURI = adInteractionPayload.targetURI
        ),
        playbackAttributes = PlaybackAttributesImpl(
            contentId = adInteractionPayload.contentId,
            playbackId = adInteractionPayload.playbackId,
            streamingManifestType = streamingManifestType(playable)
        )
    )

    /**
     * Delegation lets one object answer both as PlaybackAttributes and as
     * InteractionSharedAttributes by forwarding to the wrapped parts. The two interfaces must not
     * declare overlapping members, or Kotlin requires an explicit override.
     */
    data class BrightLineInteractionEventAttributes(
        val interactionSharedAttributes: InteractionSharedAttributes,
        val playbackAttributes: PlaybackAttributes
    ) : BrightLineInteractionEvent.Attributes,
        PlaybackAttributes by playbackAttributes,
        InteractionSharedAttributes by interactionSharedAttributes

    /**
     * Error, playback and playhead fields are exposed flat through three delegates. Consumers read
     * a single attributes object without knowing how it was assembled.
     */
    data class BrightLineErrorEventAttributes(
        val errorAttributes: ErrorAttributes,
        val playbackAttributes: PlaybackAttributes,
        val playheadAttributes: PlayheadAttributes
    ) : BrightLineErrorEvent.Attributes,
        PlaybackAttributes by playbackAttributes,
        PlayheadAttributes by playheadAttributes,
        ErrorAttributes by errorAttributes

    /**
     * Delegates through two levels: the inner error attributes forward to their own three parts,
     * and the linear ad attributes add ad and break fields. The result exposes playback, playhead,
     * error and ad data together.
     */
    data class BrightLineAdLoadTimeErrorEventAttributes(
        val linearAdAttributes: LinearAdAttributes,
        val brightLineErrorEventAttributes: BrightLineErrorEvent.Attributes
    ) : BrightLineAdLoadTimeErrorEvent.Attributes,
        BrightLineErrorEvent.Attributes by brightLineErrorEventAttributes,
        LinearAdAttributes by linearAdAttributes

    /**
     * SIDECAR breaks are reported as MIDROLL and UNKNOWN breaks as PREROLL, so the telemetry type
     * set has no separate values for these. The when has no else branch, so a new AdBreakType
     * constant will not compile until it is mapped here.
     */
    private fun toAdTechAttributes(adBreakType: AdBreakData.AdBreakType): AdBreakAttributes.AdBreakType {
        return when (adBreakType) {
            AdBreakData.AdBreakType.PREROLL -> AdBreakAttributes.AdBreakType.PREROLL
            AdBreakData.AdBreakType.MIDROLL -> AdBreakAttributes.AdBreakType.MIDROLL
            AdBreakData.AdBreakType.SIDECAR -> AdBreakAttributes.AdBreakType.MIDROLL
            AdBreakData.AdBreakType.POSTROLL -> AdBreakAttributes.AdBreakType.POSTROLL
            AdBreakData.AdBreakType.UNKNOWN -> AdBreakAttributes.AdBreakType.PREROLL
        }
    }
}
