/*
 * Emits at most one stream-start or exit-before-start event for each playback request. The builder
 * gives the windowing helper a lambda that receives init stream data and the events that follow.
 * It stops that window at a cast connection. For each PlaybackRequest it switches to the race from
 * buildPlaybackRequestStream. In that race an Exit yields an exit event, while LoadedMetadata
 * followed by Started or Play yields a stream-start event with the time since the request and the
 * planned ads. Timestamps come from an injectable provider so that tests can control elapsed time.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.filterEmpty
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlayerStateEvent
import com.veltavo.adtech.core.modules.events.switchMapWithInitAndWindowOnPlaybackRequest
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent
import com.veltavo.adtech.eventstreams.module.helpers.PlayerEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.helpers.getEventStreamPlannedAds
import com.veltavo.adtech.eventstreams.schema.VideoPlayerSchema.Action
import io.reactivex.Observable
import java.util.Date

internal fun buildStreamStartEventsObservable(
    inputEvents: Observable<ModuleInputEvent>,
    streamStartEventMapper: StreamStartEventToSchemaMapper,
    playerEventMapper: PlayerEventToSchemaMapper,
    timestampProvider: () -> Long = { Date().time }
): Observable<EventsModuleOutputEvent> {
    // takeWhile completes the window at the first CastConnected, so later requests and any race
    // still pending emit nothing after casting. share() lets the request filter and the race
    // inside buildPlaybackRequestStream subscribe to one upstream.
    return inputEvents.switchMapWithInitAndWindowOnPlaybackRequest { initStreamData, streamEvents ->
        val requestStartAt = streamEvents.takeWhile { !it.isCastConnected() }.share()

        // switchMap disposes the previous request's race when a new PlaybackRequest arrives, so
        // only the latest request can emit.
        requestStartAt.ofType(PlayerStateEvent.PlaybackRequest::class.java)
            .switchMap<EventsModuleOutputEvent> { request ->
                buildPlaybackRequestStream(
                    timestampProvider,
                    initStreamData,
                    requestStartAt,
                    playerEventMapper,
                    streamStartEventMapper,
                    request
                )
            }
    }
}

internal fun buildPlaybackRequestStream(
    timestampProvider: () -> Long,
    initStreamData: LoadedInitStreamData,
    streamEvents: Observable<ModuleInputEvent>,
    playerEventMapper: PlayerEventToSchemaMapper,
    streamStartEventMapper: StreamStartEventToSchemaMapper,
    request: PlayerStateEvent.PlaybackRequest
): Observable<EventsModuleOutputEvent> {
    // Captured once, when the request is handled. For example, a request at 1000 and a Started
    // event mapped at 1750 give an elapsed time of 750.
    val requestTimestamp = timestampProvider()
    val collectionId = initStreamData.sessionMetadata.collectionId
    // amb keeps whichever source emits first and disposes the other. An Exit before the stream
    // starts wins, and a start after metadata wins otherwise. take(1) then completes the result
    // after that single event.
    return Observable.amb<EventsModuleOutputEvent>(
        listOf(
            streamEvents
                .ofType(PlaybackEvent.Exit::class.java)
                .map { exit -> makeExitEvent(playerEventMapper, exit) },
            streamEvents
                .ofType(LoadedMetadata::class.java)
                .flatMap { loadedMetadata ->
                    val plannedAds = loadedMetadata.streamType.let { streamType ->
                        if (streamType == StreamType.VOD) {
                            // Planned ads are counted only for VOD, and a missing playback
                            // response also gives 0.
                            loadedMetadata.playbackResponse?.getEventStreamPlannedAds() ?: 0
                        } else {
                            0
                        }
                    }

                    // Subscribed anew for each LoadedMetadata, so only Started or Play events that
                    // arrive after the metadata count toward a stream start.
                    streamEvents
                        .filter { event -> event.isStartedOrPlay() }
                        .map { event ->
                            makeStreamStartOptional(
                                timestampProvider,
                                requestTimestamp,
                                streamStartEventMapper,
                                collectionId,
                                plannedAds,
                                event
                            )
                        }
                        .filterEmpty()
                }
        )
    )
        .take(1L)
}

/**
 * Uses the exit event's own streamType, unlike the pass-through path, which uses
 * initialStreamMode.
 */
private fun makeExitEvent(
    playerEventMapper: PlayerEventToSchemaMapper,
    event: PlaybackEvent.Exit
): EventsModuleOutputEvent.VideoPlayer {
    return playerEventMapper.makePlayerEvent(
        Action.EXIT_BEFORE_START,
        event,
        event.streamType
    )
}

internal fun makeStreamStartOptional(
    timestampProvider: () -> Long,
    requestTimestamp: Long,
    streamStartEventMapper: StreamStartEventToSchemaMapper,
    collectionId: String?,
    plannedAds: Int,
    event: ModuleInputEvent
): OptionalResult<EventsModuleOutputEvent> {
    // Measured when the start event is mapped, not taken from event.time.
    val elapsedTimeSinceRequest = timestampProvider() - requestTimestamp

    // Started and Play produce identical stream-start events. Any other event becomes null, which
    // results in an empty optional.
    val event: EventsModuleOutputEvent? = when (event) {
        is PlaybackEvent.Started -> streamStartEventMapper.makeStreamStartEvent(
            event,
            event.time,
            collectionId,
            elapsedTimeSinceRequest,
            plannedAds
        )
        is PlaybackEvent.Play -> streamStartEventMapper.makeStreamStartEvent(
            event,
            event.time,
            collectionId,
            elapsedTimeSinceRequest,
            plannedAds
        )
        else -> null
    }

    return event.toOptionalResult()
}

private fun ModuleInputEvent.isCastConnected() = this is PlayerStateEvent.CastConnected

/**
 * Either event type counts as the stream having started, and the first one after metadata decides
 * the race.
 */
private fun ModuleInputEvent.isStartedOrPlay() = this is PlaybackEvent.Started || this is PlaybackEvent.Play
