/*
 * Turns ad tracker callbacks into telemetry events for linear ads and their ad breaks, all sent
 * through one logger taken from telemetry. The outer adapter makes a stream adapter for a Stream,
 * and each stream adapter makes an ad adapter for a linear ad range. Playback attributes are built
 * once per stream adapter, and ad break and linear ad attributes once per ad adapter. Only the
 * playhead attributes are rebuilt on each log call, from the position the caller passes. The
 * nested classes are inner, so every ad adapter shares its stream adapter's playback attributes
 * and the outer eventLogger.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.LinearAdTrackerTelemetryAdapter
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.events.AdBreakCompletedEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakSkippedEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakStartedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdCompletedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdExitedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdHeartbeatEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdPausedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdResumedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdSkippedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdStartedEvent
import com.ralranex.adtech.common.Position

/**
 * Default implementation of [LinearAdTrackerTelemetryAdapter], which logs Linear AD events to [telemetry]
 */
class LinearAdTrackerTelemetryAdapterImpl(
    val telemetry: Telemetry
) : LinearAdTrackerTelemetryAdapter {

    /**
     * Read once when the adapter is constructed, and every nested adapter logs through this same
     * logger rather than reading telemetry.logger again.
     */
    val eventLogger: Telemetry.Logger = telemetry.logger

    /**
     * Returns a new stream adapter on each call and caches nothing, so two calls for the same
     * stream give two adapters, each with its own playback attributes.
     */
    override fun createTelemetryAdapterForStream(stream: Stream): StreamTelemetryAdapterImpl =
        StreamTelemetryAdapterImpl(stream)

    /**
     * Declared inner so that its code and its own inner ad adapters can reach eventLogger of the
     * enclosing instance.
     */
    inner class StreamTelemetryAdapterImpl(
        stream: Stream
    ) : LinearAdTrackerTelemetryAdapter.StreamTelemetryAdapter {

        // Built once per stream adapter and reused by every ad adapter it creates and every event
        // they log. A stream with isManifestDynamic true is tagged DYNAMIC, and any other stream
        // is tagged STATIC.
        private val playbackAttributes: PlaybackAttributesImpl = PlaybackAttributesImpl(
            contentId = stream.contentId,
            playbackId = stream.playbackId,
            streamingManifestType = if (stream.isManifestDynamic) {
                PlaybackAttributes.StreamingManifestType.DYNAMIC
            } else {
                PlaybackAttributes.StreamingManifestType.STATIC
            }
        )

        // Each call returns a new ad adapter bound to the given range, with no lookup of earlier
        // adapters for the same range.
        override fun createTelemetryAdapterForLinearAd(
            linearAdRange: ActiveRange.LinearAd
        ): LinearAdTrackerTelemetryAdapter.LinearAdTelemetryAdapter =
            LinearAdTelemetryAdapterImpl(linearAdRange)

        // Holds the attributes of one linear ad for the lifetime of the adapter, and reads
        // playbackAttributes from the stream adapter that created it.
        inner class LinearAdTelemetryAdapterImpl(
            private val linearAdRange: ActiveRange.LinearAd
        ) : LinearAdTrackerTelemetryAdapter.LinearAdTelemetryAdapter {

            // Built once from the range's ad break. The same instance goes into ad break events
            // directly and into linear ad events through linearAdAttributes, so both kinds of
            // event report the same break.
            private val adBreakAttributes: AdBreakAttributesImpl = AdBreakAttributesImpl(
                adBreakStartPosition = linearAdRange.adBreak.adBreakStartPosition,
                adBreakDuration = linearAdRange.adBreak.adBreakDuration,
                adBreakType = linearAdRange.adBreak.type.toTelemetryType(),
                typeIndex = linearAdRange.adBreak.typeIndex,
                adCount = linearAdRange.adBreak.adCount,
                breakId = linearAdRange.adBreak.breakId,
                id = linearAdRange.adBreak.id
            )

            // Nests adBreakAttributes, so every linear ad event also carries the context of its ad
            // break.
            private val linearAdAttributes: LinearAdAttributesImpl = LinearAdAttributesImpl(
                ad = linearAdRange.ad,
                adIndexInBreak = linearAdRange.adIndexInBreak,
                adStartPosition = linearAdRange.startPosition,
                adDuration = linearAdRange.duration,
                linearAdType = linearAdRange.type.toTelemetryType(),
                adBreakAttributes = adBreakAttributes
            )

            // Pairs the fixed ad and playback attributes with playhead attributes built fresh for
            // this call.
            private fun makeAttributes(playhead: Position): LinearAdEvent.Attributes =
                LinearAdEventAttributesImpl(
                    linearAdAttributes = linearAdAttributes,
                    playbackAttributes = playbackAttributes,
                    playheadAttributes = makePlayheadAttributes(playhead),
                )

            // Ad break events carry the break attributes directly and leave out the linear ad
            // attributes.
            private fun makeAdBreakEventAttributes(playhead: Position): AdBreakEvent.Attributes =
                AdBreakEventAttributesImpl(
                    adBreakAttributes = adBreakAttributes,
                    playbackAttributes = playbackAttributes,
                    playheadAttributes = makePlayheadAttributes(playhead)
                )

            // The stream position comes from the caller, while the content position always comes
            // from the range. For example, two heartbeats at different playheads differ in
            // streamPosition but report the same contentPosition.
            private fun makePlayheadAttributes(playhead: Position): PlayheadAttributes =
                PlayheadAttributesImpl(
                    streamPosition = playhead,
                    contentPosition = linearAdRange.contentPosition
                )

            // The when is an exhaustive expression over the enum, so a new
            // ActiveRange.LinearAd.Type value stops compilation here until it is mapped.
            private fun ActiveRange.LinearAd.Type.toTelemetryType(): LinearAdAttributes.LinearAdType =
                when (this) {
                    ActiveRange.LinearAd.Type.AD -> LinearAdAttributes.LinearAdType.AD
                    ActiveRange.LinearAd.Type.SPONSOR -> LinearAdAttributes.LinearAdType.SPONSOR
                    ActiveRange.LinearAd.Type.FILLER -> LinearAdAttributes.LinearAdType.FILLER
                    ActiveRange.LinearAd.Type.KIDS_BUMPER -> LinearAdAttributes.LinearAdType.KIDS_BUMPER
                }

            // This is also exhaustive, so a new ad break type must be mapped here before the code
            // compiles.
            private fun ActiveRange.AdBreak.Type.toTelemetryType(): AdBreakAttributes.AdBreakType =
                when (this) {
                    ActiveRange.AdBreak.Type.PREROLL -> AdBreakAttributes.AdBreakType.PREROLL
                    ActiveRange.AdBreak.Type.MIDROLL -> AdBreakAttributes.AdBreakType.MIDROLL
                    ActiveRange.AdBreak.Type.POSTROLL -> AdBreakAttributes.AdBreakType.POSTROLL
                }

            // The ad break methods keep no state, so calling logAdBreakStarted on the adapters of
            // two ads in the same break logs two started events. The caller must pick one adapter
            // per break event.
            override fun logAdBreakCompleted(playhead: Position) {
                val attributes = makeAdBreakEventAttributes(playhead)
                val adBreakCompletedEvent = AdBreakCompletedEvent(attributes)
                eventLogger.logEvent(adBreakCompletedEvent)
            }

            override fun logAdBreakSkipped(playhead: Position) {
                val attributes = makeAdBreakEventAttributes(playhead)
                val adBreakSkippedEvent = AdBreakSkippedEvent(attributes)
                eventLogger.logEvent(adBreakSkippedEvent)
            }

            override fun logAdBreakStarted(playhead: Position) {
                val attributes = makeAdBreakEventAttributes(playhead)
                val adBreakStartedEvent = AdBreakStartedEvent(attributes)
                eventLogger.logEvent(adBreakStartedEvent)
            }

            // None of the ad event methods checks order or earlier calls. For example,
            // logAdCompleted before logAdStarted, or a repeated call, is still logged, so the
            // caller must keep the event sequence.
            override fun logAdCompleted(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdCompletedEvent = LinearAdCompletedEvent(attributes)
                eventLogger.logEvent(linearAdCompletedEvent)
            }

            override fun logAdExited(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdExitedEvent = LinearAdExitedEvent(attributes)
                eventLogger.logEvent(linearAdExitedEvent)
            }

            // This may be called many times for one ad, and each call builds new playhead
            // attributes from the current position.
            override fun logAdHeartbeat(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdHeartbeatEvent = LinearAdHeartbeatEvent(attributes)
                eventLogger.logEvent(linearAdHeartbeatEvent)
            }

            override fun logAdPaused(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdPausedEvent = LinearAdPausedEvent(attributes)
                eventLogger.logEvent(linearAdPausedEvent)
            }

            override fun logAdResumed(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdResumedEvent = LinearAdResumedEvent(attributes)
                eventLogger.logEvent(linearAdResumedEvent)
            }

            override fun logAdSkipped(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdSkippedEvent = LinearAdSkippedEvent(attributes)
                eventLogger.logEvent(linearAdSkippedEvent)
            }

            override fun logAdStarted(playhead: Position) {
                val attributes = makeAttributes(playhead)
                val linearAdStartedEvent = LinearAdStartedEvent(attributes)
                eventLogger.logEvent(linearAdStartedEvent)
            }
        }
    }
}
