/*
 * Turns raw player playback events and resolved playback timelines into the adapter events for
 * stream startup. The player event source is shared so that each branch filters the same
 * emissions. The first resolution start yields a content-metadata-requested event and a
 * stream-requested event. It is then zipped with the first timelines and the first frame render
 * into a single loaded-metadata event. Error events pass through as they arrive, and a session end
 * or destroy before metadata loads becomes an exit event.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.adtech.sdk.compat.adapter.AdjustInitialTimelineStartForLiveUseCase
import com.veltavo.adtech.sdk.compat.adapter.MapPlayerAdapterEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.ObserveStreamStartupEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.helpers.zeroPlayhead
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

import io.reactivex.Observable

/**
 * The two delegated interfaces are backed by the injected instances, so their members can be
 * called below without qualification.
 */
internal class ObserveStreamStartupEventsUseCaseImpl(
    mapPlayerAdapterEventsUseCase: MapPlayerAdapterEventsUseCase,
    adjustInitialTimelineStartForLiveUseCase: AdjustInitialTimelineStartForLiveUseCase
) : ObserveStreamStartupEventsUseCase,
    MapPlayerAdapterEventsUseCase by mapPlayerAdapterEventsUseCase,
    AdjustInitialTimelineStartForLiveUseCase by adjustInitialTimelineStartForLiveUseCase {

    override fun Observable<PlaybackEvent>.observeStreamStartupEvents(
        playbackInfoTimelinesObservable: Observable<PlaybackInfoTimelines>
    ): Observable<PlayerAdapterEvent> {
        // Sharing means the several ofType and filter branches below attach through one upstream
        // subscription instead of subscribing once each.
        val sharedEventStream = share()

        // Shared after take(1) so that the request branch and the zip both receive the same single
        // resolution event.
        val resolutionStartEvents = sharedEventStream
            .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
            .take(1)
            .share()

        val contentAndStreamRequestsObservable = resolutionStartEvents
            .flatMap { playbackRequest ->
                Observable.just(
                    playbackRequest.toContentMetadataRequestedPlayerAdapterEvent(),
                    playbackRequest.toStreamRequestedPlayerAdapterEvent()
                )
            }

        // Only the first timelines emission is used, and it pairs with the single resolution and
        // frame events in the zip.
        val validTimelinesObservable = playbackInfoTimelinesObservable.take(1)

        val firstFrameRenders = sharedEventStream
            .ofType(PlaybackStateEvent.FirstFrameRenderEvent::class.java)
            .take(1)

        // Loaded metadata is emitted once the request, the timelines and the first frame have all arrived
        val loadedMetadataEvents = Observable
            .zip(
                resolutionStartEvents,
                validTimelinesObservable,
                firstFrameRenders
            ) { playbackRequest: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
                playbackResponses: PlaybackInfoTimelines,
                firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent ->
                val rawTimeline = if (firstFrameRenderEvent.streamInfo.type == StreamInfo.Type.PRIMARY) {
                    // A PRIMARY stream reads primaryTimeline, and any other stream type reads
                    // fallbackTimeline.
                    playbackResponses.primaryTimeline
                } else {
                    playbackResponses.fallbackTimeline
                }
                // Non-VOD streams with a timeline get their start adjusted using the first-frame
                // event. A null timeline or a VOD stream is passed through unchanged.
                val adjustedPlaybackResponse = if (rawTimeline != null && firstFrameRenderEvent.streamInfo.streamMode != StreamMode.Vod) {
                    adjustInitialTimelineStartForLive(rawTimeline, firstFrameRenderEvent)
                } else {
                    rawTimeline
                }

                createLoadedMetadataAdapterEvent(
                    playbackRequest.contentMetadata,
                    playbackResponses.playable,
                    firstFrameRenderEvent.streamInfo,
                    adjustedPlaybackResponse
                )
            }
            .take(1)
            .share()

        // Not limited by take, so every error during startup is forwarded with a zero playhead.
        val streamErrorEvents = sharedEventStream
            .ofType(PlaybackStateEvent.ErrorEvent::class.java)
            .map { errorEvent -> errorEvent.toPlayerAdapterEvent(zeroPlayhead) }

        // takeUntil stops this branch once metadata has loaded, so a later session end or destroy
        // produces no Exit here.
        val sessionEndEventsObservable = sharedEventStream
            .filter { it is PlaybackStateEvent.PlaybackSessionEndEvent || it is LifecycleEvent.OnDestroy }
            .take(1)
            .takeUntil(loadedMetadataEvents)
            .map {
                // Only the first component of zeroPlayhead is taken as the exit position.
                val (position) = zeroPlayhead
                PlayerAdapterEvent.Exit(position)
            }

        val allPlayerEventsObservable = Observable.merge<PlayerAdapterEvent>(
            contentAndStreamRequestsObservable,
            loadedMetadataEvents,
            streamErrorEvents,
            sessionEndEventsObservable
        )

        // Startup ends with either an exit or the loaded metadata
        return allPlayerEventsObservable.takeUntil {
            // The predicate form of takeUntil emits the matching event before completing, so
            // subscribers still receive the final Exit or LoadedPlaybackMetadata.
            it is PlayerAdapterEvent.Exit || it is PlayerAdapterEvent.LoadedPlaybackMetadata
        }
    }
}
