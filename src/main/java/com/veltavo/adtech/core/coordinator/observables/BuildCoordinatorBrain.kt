/*
 * Turns player adapter events and module output events into one stream of module input events.
 * Each stream request opens a window of player events, and switchMap drops the previous window
 * when a new request arrives. Within a window, a cast connection emits its own event. Errors or an
 * exit that come before loaded metadata become "before loaded" events. The first loaded metadata
 * starts the events driven by brain state. Content metadata requests pass through directly as
 * playback requests.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.extensions.just
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.coordinator.helpers.TimelineProvider
import com.veltavo.adtech.core.coordinator.helpers.mapBrainStateToEvents
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlayerStateEvent
import com.veltavo.adtech.core.modules.events.SetTriggerTimeCutoff
import io.reactivex.Observable
import io.reactivex.functions.Predicate

fun buildCoordinatorBrain(
    config: CoordinatorConfig,
    playerAdapterEvents: Observable<PlayerAdapterEvent>,
    moduleOutputEvents: Observable<AdModuleEvent>,
    timelineProvider: TimelineProvider
): Observable<ModuleInputEvent> {

    // share lets the stream-request filter and the groupJoin right side use one upstream
    // subscription instead of subscribing twice.
    val publishedPlayerEvents = playerAdapterEvents.share()

    // Also shared, because it is both the left source of groupJoin and the duration selector that
    // closes each request's window.
    val streamRequests = publishedPlayerEvents.ofType(PlayerAdapterEvent.StreamRequested::class.java)
        .share()

    // Each stream request collects the player events until the next stream request arrives
    val streamsObservable = streamRequests
        .groupJoin(
            publishedPlayerEvents,
            { streamRequests },
            { Observable.empty<Any>() },
            { streamRequest, adapterEventsPerStreamRequest ->
                val sharedAdapterEvents = adapterEventsPerStreamRequest.share()
                // startWith guarantees StreamInitiateRequest is the first event of every stream,
                // ahead of any cast, error or metadata event for that request.
                Observable.merge<ModuleInputEvent>(
                    sharedAdapterEvents.ofType(PlayerAdapterEvent.CastConnected::class.java)
                        .map { PlayerStateEvent.CastConnected(streamRequest) },
                    buildPreLoadedMetadataEventsObservable(streamRequest, sharedAdapterEvents),
                    buildEventsPerStreamObservable(
                        timelineProvider,
                        moduleOutputEvents,
                        config,
                        streamRequest,
                        sharedAdapterEvents
                    )
                ).startWith(PlayerStateEvent.StreamInitiateRequest(streamRequest))
            }
        )
        .switchMap { it }

    val contentMetadataRequestsObservable = playerAdapterEvents
        .ofType(PlayerAdapterEvent.ContentMetadataRequested::class.java)
        .map { PlayerStateEvent.PlaybackRequest(it) }

    return Observable.merge(contentMetadataRequestsObservable, streamsObservable)
}

/**
 * Waits for the stream's first LoadedPlaybackMetadata, unless Exit or CastConnected comes first.
 * It then joins that metadata with all later adapter events, since the never duration keeps its
 * window open for the stream's lifetime.
 */
private fun buildEventsPerStreamObservable(
    provider: TimelineProvider,
    moduleOutputEvents: Observable<AdModuleEvent>,
    config: CoordinatorConfig,
    streamRequested: PlayerAdapterEvent.StreamRequested,
    playerAdapterEvents: Observable<PlayerAdapterEvent>
): Observable<ModuleInputEvent> {

    val eventsPerLoadedMetadata = playerAdapterEvents
        .takeUntil(Predicate<PlayerAdapterEvent> {
            // takeUntil emits the matching Exit or CastConnected and then completes; ofType
            // discards it. For example, the sequence Exit, LoadedPlaybackMetadata produces no
            // metadata, so nothing is built.
            it is PlayerAdapterEvent.Exit || it is PlayerAdapterEvent.CastConnected
        })
        .ofType(PlayerAdapterEvent.LoadedPlaybackMetadata::class.java)
        .take(1)
        .groupJoin(
            playerAdapterEvents,
            { Observable.never<Any>() },
            { Observable.empty<Any>() },
            { metadata, adapterEventsPerLoadedMetadata ->
                buildPerLoadedMetadataEvents(
                    provider,
                    moduleOutputEvents,
                    config,
                    streamRequested,
                    metadata,
                    adapterEventsPerLoadedMetadata
                )
            }
        )
        .flatMap { it }

    return eventsPerLoadedMetadata
}

/**
 * Merges three sources: a single LoadedMetadata event, the events mapped from each brain state,
 * and the ad-break-will-start events. All three carry the same event data.
 */
internal fun buildPerLoadedMetadataEvents(
    provider: TimelineProvider,
    moduleOutputEvents: Observable<AdModuleEvent>,
    config: CoordinatorConfig,
    streamRequested: PlayerAdapterEvent.StreamRequested,
    metadata: PlayerAdapterEvent.LoadedPlaybackMetadata,
    adapterEventsPerLoadedMetadata: Observable<PlayerAdapterEvent>,
): Observable<ModuleInputEvent> {

    // The Exit event itself is still emitted before completion, so brain state sees it.
    val untilExit = adapterEventsPerLoadedMetadata.takeUntil(Predicate<PlayerAdapterEvent> {
        it is PlayerAdapterEvent.Exit
    })
    val timelines = provider.timelines
    val setCallbackPeriods = moduleOutputEvents.ofType(SetTriggerTimeCutoff::class.java)

    // Shared because both the empty-ad-break path and the will-start path subscribe. Without
    // share, the timeline and brain-state chain would be built and run twice.
    val sharedBrainState = buildTimelineStateObservable(timelines, setCallbackPeriods).let {
        buildBrainStateObservable(untilExit, it, config)
    }.share()

    val brainState =
        buildBrainStateWithEmptyAdBreaksObservable(sharedBrainState, moduleOutputEvents)

    // The session id is null whenever the metadata has no playback response.
    val eventData = CoordinatorEventData(
        metadata.playbackStartType,
        metadata.playbackResponse?.sessionId,
        streamRequested.playbackId,
        metadata.streamType,
        streamRequested.videoId,
        metadata.playlistId,
        metadata.clientStreamType
    )

    // concatMap finishes each state's events before starting the next, so events keep the order of
    // their states.
    val observableList = listOf(
        LoadedMetadata(
            eventData,
            metadata.videoMetadata,
            metadata.ssaiProvider,
            metadata.playbackResponse
        ).just(),
        brainState.concatMap { state: BrainState ->
            mapBrainStateToEvents(
                state,
                eventData,
                config.timelineLeeway
            )
        },
        buildAdBreakWillStartObservable(sharedBrainState, eventData)
    )
    return Observable.merge(observableList)
}

/**
 * Maps each PlayerErrored to ErrorBeforeLoaded and an Exit to ExitBeforeLoaded, and ignores other
 * events. The terminating event is still emitted by takeUntil, so an Exit is mapped, while
 * LoadedPlaybackMetadata or CastConnected maps to nothing and ends the stream.
 */
private fun buildPreLoadedMetadataEventsObservable(
    streamRequested: PlayerAdapterEvent.StreamRequested,
    playerAdapterEvents: Observable<PlayerAdapterEvent>
): Observable<ModuleInputEvent> =
    playerAdapterEvents
        .takeUntil(Predicate<PlayerAdapterEvent> {
            it is PlayerAdapterEvent.LoadedPlaybackMetadata ||
                it is PlayerAdapterEvent.Exit ||
                it is PlayerAdapterEvent.CastConnected
        })
        .flatMap<ModuleInputEvent> { event ->
            when (event) {
                is PlayerAdapterEvent.PlayerErrored ->
                    PlayerStateEvent.ErrorBeforeLoaded(streamRequested, event.playerError).just()
                is PlayerAdapterEvent.Exit ->
                    PlayerStateEvent.ExitBeforeLoaded(streamRequested).just()
                else -> Observable.empty()
            }
        }
