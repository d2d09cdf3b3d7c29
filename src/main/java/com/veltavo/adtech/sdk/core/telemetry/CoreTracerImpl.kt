/*
 * Records each playback session as one telemetry span. The outer class gets a Telemetry.Tracer
 * once, and each playback tracer it creates starts a root span on construction, tagged with
 * content and playback ids, manifest type and starting positions. Player events are converted into
 * typed event objects with attributes and logged on that root span: active range changes, playback
 * info resolution, timeline updates, session metadata and first frame. Stream positions come from
 * pdtData for dynamic manifests and from the stream playhead otherwise. Event logging belongs
 * before endStream, which marks the span OK and ends it.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.core.plugin.CoreTracer
import com.veltavo.adtech.sdk.playerservices.primaryStreamInfo
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

/**
 * Implementation of [CoreTracer] that creates telemetry spans for core SDK operations.
 *
 * This class creates [PlaybackTracerImpl] instances for specific playback sessions.
 *
 * @property tracer A reference to the telemetry tracer for creating spans.
 */
internal class CoreTracerImpl(val telemetry: Telemetry) : CoreTracer {
    /**
     * Obtained once per CoreTracerImpl and shared by every PlaybackTracerImpl it creates, so all
     * session spans come from the same tracer.
     */
    val tracer: Telemetry.Tracer = telemetry.getTracer()

    /**
     * Declared inner so the span initializer can reach the outer tracer; each instance belongs to
     * exactly one playback session and owns its root span.
     */
    inner class PlaybackTracerImpl(
        playbackId: String,
        contentId: String,
        private val isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
    ) : CoreTracer.PlaybackTracer {
        // The span starts as soon as the object is constructed, so the session start time is the
        // creation time; every later log call attaches its event to this span rather than opening
        // child spans.
        private val rootSpan: Telemetry.Span =
            tracer.startSpan(
                "com.ralranex.adtech.core.playbackSession",
                "core",
                CorePlaybackAttributesImpl(
                    contentId,
                    playbackId,
                    if (isManifestDynamic) {
                        // The manifest flag is used twice: here to tag the span, and later in
                        // getStreamPosition to choose which playhead value becomes the stream
                        // position.
                        PlaybackAttributes.StreamingManifestType.DYNAMIC
                    } else {
                        PlaybackAttributes.StreamingManifestType.STATIC
                    },
                    streamPosition,
                    contentPosition,
                ),
            )

        override fun logActiveRangeChanged(rangeChange: ActiveRangeChangeEvent) {
            // The range is the receiver here, so startTimeMs and durationMs below are read from
            // the range, not from the event.
            with(rangeChange.range) {
                // rangeType is the runtime class's simple name, falling back to "Unknown" when it
                // has none; start and duration are wrapped from their millisecond values, and
                // positions come from the event's playhead data.
                val event =
                    ActiveRangeChangeReceivedEvent(
                        ActiveRangeChangeReceivedEvent.Attributes(
                            rangeType = this::class.simpleName ?: "Unknown",
                            rangeStartPosition = Position(startTimeMs.value),
                            duration = Duration(durationMs.value),
                            streamPosition = rangeChange.playheadData.getStreamPosition(),
                            contentPosition = rangeChange.playheadData.getContentPosition(),
                        ),
                    )
                rootSpan.logEvent(event)
            }
        }

        // hasTimelineInfo is false when the playable, its primary stream info or the timeline
        // payload is null; capabilities is null, not an empty list, when any link up to features
        // is null.
        override fun logPlaybackResolutionEnded(resolution: PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
            rootSpan.logEvent(
                PlaybackInfoResponseReceivedEvent(
                    PlaybackInfoResponseReceivedEvent.Attributes(
                        hasTimelineInfo = resolution.playable?.primaryStreamInfo?.timelinePayload != null,
                        capabilities =
                            resolution.playable?.primaryStreamInfo?.playbackSessionConfig?.features?.map {
                                // Each feature is reduced to its name and enabled flag, keeping
                                // the order of the features list.
                                PlaybackInfoResponseReceivedEvent.Attributes.Capability(it.name, it.enabled)
                            },
                    ),
                ),
            )
        }

        // Builds one AdBreakData per ad break range in the timeline, with adCount equal to the
        // break's child count and linearAds listing each child's start and duration. A timeline
        // with no breaks logs an event with an empty list.
        override suspend fun logTimelineUpdate(event: TimelineUpdatedEvent) {
            rootSpan.logEvent(
                TimelineUpdateReceivedEvent(
                    attributes =
                        TimelineUpdateReceivedEvent.Attributes(
                            breaks = event.timeline.getAdBreakRanges().map { adBreak ->
                                TimelineUpdateReceivedEvent.Attributes.AdBreakData(
                                    adBreakStartPosition = Position(adBreak.startTimeMs.value),
                                    duration = Duration(adBreak.durationMs.value),
                                    breakId = adBreak.getData().id,
                                    adCount = adBreak.children.size,
                                    linearAds = adBreak.children.map { ad ->
                                        TimelineUpdateReceivedEvent.Attributes.AdData(
                                            adStartPosition = Position(ad.startTimeMs.value),
                                            duration = Duration(ad.durationMs.value),
                                        )
                                    },
                                )
                            },
                            streamPosition = event.playheadData.getStreamPosition(),
                            contentPosition = event.playheadData.getContentPosition(),
                        ),
                ),
            )
        }

        /**
         * Extension function to get the content playhead position from PlayheadData.
         */
        private fun PlayheadData.getContentPosition(): Position = Position(contentPlayheadMs.value)

        /**
         * Extension function to get the stream position from PlayheadData, adjusting based on whether the manifest
         * is dynamic or static.
         */
        private fun PlayheadData.getStreamPosition(): Position = Position(
            if (isManifestDynamic) {
                // For a dynamic manifest, pdtData is passed to Position as is, while the static
                // branch unwraps streamPlayheadMs with value.
                pdtData
            } else {
                streamPlayheadMs.value
            },
        )

        // The status is set before end so it is recorded on the span while it is still open.
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }

        /**
         * Logs the current session metadata to telemetry
         */
        override fun logSession(session: AdTechSdk.SessionMetadata?) {
            // A null session still logs an event, with all three attributes null; a session with
            // no user leaves only ageRestricted null.
            rootSpan.logEvent(
                SessionMetadataReceivedEvent(
                    attributes =
                        SessionMetadataReceivedEvent.Attributes(
                            ageRestricted = session?.user?.ageRestriction,
                            limitAdTracking = session?.limitAdTracking,
                            advertisingId = session?.advertisingId,
                        ),
                ),
            )
        }

        override fun logFirstFrameRendered(
            selectedStream: StreamInfo,
            playheadData: PlayheadData,
        ) {
            // The selected stream is recorded by the name of its type, and positions follow the
            // same dynamic or static rule as the other events.
            rootSpan.logEvent(
                FirstFrameRenderReceivedEvent(
                    FirstFrameRenderReceivedEvent.Attributes(
                        selectedStream = selectedStream.type.name,
                        streamPosition = playheadData.getStreamPosition(),
                        contentPosition = playheadData.getContentPosition(),
                    ),
                ),
            )
        }
    }

    /**
     * Creates a new PlaybackTracer to monitor and log events for a specific playback session
     *
     * @param playbackId Identifier for the current playback session
     * @param contentId Identifier for the content being played
     * @param isManifestDynamic True if the media manifest is dynamic
     * @param streamPosition Current position in the stream
     * @param contentPosition Current position in the content
     * @return A new PlaybackTracer instance for the session
     */
    override fun createTracerForPlayback(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
    ): CoreTracer.PlaybackTracer =
        PlaybackTracerImpl(
            playbackId,
            contentId,
            isManifestDynamic,
            streamPosition,
            contentPosition,
        )
}
