/*
 * Turns the player SDK's event streams into one stream of PlayerAdapterEvent for the ad-tech core,
 * and logs player events through Timber. A session-started event is emitted first. After that,
 * every PlaybackInfoResolutionStartEvent opens a new per-stream window over playback events,
 * playback info timelines, seek requests and learn-more clicks. Each window yields startup events
 * from the delegated use case, followed by in-stream events from a use case chosen by whether the
 * stream is live. switchMap keeps only the newest window running, and release completes the output
 * stream.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.adapter.PlayerAdapterTelemetry
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.sdk.ad.ui.event.LearnMoreClickAction
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayInteractionEvent
import com.veltavo.adtech.sdk.compat.AdTechCompatSeekRequest
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.adtech.sdk.compat.toV2
import com.veltavo.adtech.sdk.compat.adapter.usecases.AdjustInitialTimelineStartForLiveUseCaseImpl
import com.veltavo.adtech.sdk.compat.adapter.usecases.MapPlayerAdapterEventsUseCaseImpl
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveInStreamEventsUseCaseImpl
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl
import com.veltavo.adtech.sdk.compat.services.toCoreDomain
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimedMetadataItem
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamMode
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.subjects.UnicastSubject
import timber.log.Timber

/**
 * The class implements ObserveStreamStartupEventsUseCase by delegation, which is where the
 * observeStreamStartupEvents extension used in init comes from. The default startup and in-stream
 * use cases share one mapPlayerAdapterEventsUseCase instance. observeInStreamEventsUseCase is a
 * factory that takes the live flag worked out for each stream.
 */
class PlayerAdapter(
    eventBus: EventConsumer,
    overlayEventBus: OverlayEventConsumer,
    sessionObservable: Observable<SessionMetadata>,
    playbackInfoTimelinesObservable: Observable<PlaybackInfoTimelines>,
    seekRequests: Observable<AdTechCompatSeekRequest>,
    mapPlayerAdapterEventsUseCase: MapPlayerAdapterEventsUseCase = MapPlayerAdapterEventsUseCaseImpl(),
    observeStreamStartupEventsUseCase: ObserveStreamStartupEventsUseCase = ObserveStreamStartupEventsUseCaseImpl(
        mapPlayerAdapterEventsUseCase = mapPlayerAdapterEventsUseCase,
        adjustInitialTimelineStartForLiveUseCase = AdjustInitialTimelineStartForLiveUseCaseImpl()
    ),
    observeInStreamEventsUseCase: (Boolean) -> ObserveInStreamEventsUseCase = { isSimulcastOrStartover ->
        ObserveInStreamEventsUseCaseImpl(
            mapPlayerAdapterEventsUseCase = mapPlayerAdapterEventsUseCase,
            isLiveStream = isSimulcastOrStartover
        )
    },
    private val playerAdapterTelemetry: PlayerAdapterTelemetry?
) : ObserveStreamStartupEventsUseCase by observeStreamStartupEventsUseCase {
    // Assigned only in sessionSingle's error path, where it holds the tracer for the fallback
    // empty session.
    private var sessionTracer: PlayerAdapterTelemetry.PlayerAdapterSessionTracer? = null
    private val disposables = CompositeDisposable()
    // A UnicastSubject accepts a single observer and buffers items until it subscribes, so events
    // produced by init before anyone subscribes are kept rather than lost.
    private val playerAdapterEventsSubject = UnicastSubject.create<PlayerAdapterEvent>()

    // Cold Single that takes the first session from the client. An error, including an empty
    // source (which firstOrError turns into NoSuchElementException), is logged and traced, then
    // replaced with SessionMetadata.emptySession so the stream still starts.
    private val sessionSingle = sessionObservable
        .firstOrError()
        .doOnError { e ->
            Timber.e("Could not retrieve SessionMetadata from client. Continuing with empty session.")
            // The tracer is opened with the empty session's id and the failure, then ended
            // straight away.
            val tracer = playerAdapterTelemetry?.createTracerForPlayerAdapterSession(
                SessionMetadata.emptySession.sessionId,
                e
            )
            sessionTracer = tracer
            tracer?.endSession()
        }
        .onErrorReturnItem(SessionMetadata.emptySession)
        .map<PlayerAdapterEvent.StreamingSessionStarted> { session ->
            PlayerAdapterEvent.StreamingSessionStarted(session = session)
        }
        .doOnSuccess {
            Timber.d(it.toString())
        }

    // startWith subscribes to the subject only after the session Single succeeds, so
    // StreamingSessionStarted always comes before any buffered stream event.
    val playerAdapterEvents: Observable<PlayerAdapterEvent> = playerAdapterEventsSubject
        .startWith(sessionSingle.toObservable())

    // Separate from the zip pipeline; each timed-metadata event becomes one list of core-domain
    // items.
    val timedMetadata: Observable<List<TimedMetadata>> = eventBus.timedMetadataEventObservable.toV2()
        .map { event -> event.items.map(TimedMetadataItem::toCoreDomain) }

    init {
        // share lets the windowing, the resolution-start filter and the zip branches use one
        // upstream subscription.
        val playbackEvents = eventBus.allEventsObservable.toV2().share()

        // Resolution-start events both open each window and close the previous one. Events that
        // arrive before the first resolution start fall into no window.
        val playbackResolutionStartEvents = playbackEvents
            .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
            .share()

        // Each source is split into one window per playback info resolution
        val timelineBuffer = playbackEvents.window(playbackResolutionStartEvents) { playbackResolutionStartEvents }
        val playbackInfoBuffer = playbackInfoTimelinesObservable.window(playbackResolutionStartEvents) {
            playbackResolutionStartEvents
        }
        val seekRequestsBuffer = seekRequests.window(playbackResolutionStartEvents) { playbackResolutionStartEvents }

        val learnMoreClickEventBuffer = overlayEventBus.overlayEventsObservable.toV2()
            .ofType(ServerSideAdOverlayInteractionEvent::class.java)
            .filter { it.action is LearnMoreClickAction }
            .window(playbackResolutionStartEvents) { playbackResolutionStartEvents }

        // zip pairs the nth window of each source. Because all four sources are windowed on the
        // same signal, every tuple describes the same stream.
        Observable.zip(
            timelineBuffer,
            playbackInfoBuffer,
            seekRequestsBuffer,
            learnMoreClickEventBuffer,
            Function4 { perStreamEvents: Observable<PlaybackEvent>,
                        playbackInfo: Observable<PlaybackInfoTimelines>,
                        perStreamSeekRequests: Observable<AdTechCompatSeekRequest>,
                        perStreamAdClicks: Observable<ServerSideAdOverlayInteractionEvent> ->
                perStreamEvents.publish { sharedPerStreamEvents ->
                    // In-stream events are buffered until the startup events have completed
                    val inStreamEvents = UnicastSubject.create<PlayerAdapterEvent>()
                    // Only the first resolution-end event in the window chooses the use case. A
                    // null playable gives a null stream mode, which counts as not live.
                    sharedPerStreamEvents
                        .ofType(PlaybackStateEvent.PlaybackInfoResolutionEndEvent::class.java)
                        .take(1)
                        .flatMap { res ->
                            val streamMode = res.playable?.getStreamMode(StreamInfo.Type.PRIMARY)
                            // For example, SIMULCAST or STARTOVER passes true, while any other
                            // mode, or null, passes false.
                            val useCase = if (streamMode?.toCoreDomain() != StreamType.SIMULCAST &&
                                streamMode?.toCoreDomain() != StreamType.STARTOVER
                            ) {
                                observeInStreamEventsUseCase(false)
                            } else {
                                observeInStreamEventsUseCase(true)
                            }
                            // The in-stream use case takes one merged input: playback events, seek
                            // requests and learn-more clicks, each wrapped as a PlayerSdkEvent.
                            val playerSdkEvents = Observable.merge<ObserveInStreamEventsUseCase.PlayerSdkEvent>(
                                sharedPerStreamEvents.map { ObserveInStreamEventsUseCase.PlayerSdkEvent.Playback(it) },
                                perStreamSeekRequests.map {
                                    ObserveInStreamEventsUseCase.PlayerSdkEvent.SeekRequestEvent(it)
                                },
                                perStreamAdClicks.map { ObserveInStreamEventsUseCase.PlayerSdkEvent.AdClick }
                            )
                            // Its output goes into inStreamEvents, not straight downstream, so it
                            // cannot interleave with startup events.
                            useCase.observeInStreamEvents(playerSdkEvents)
                        }
                        .subscribe(inStreamEvents)
                    // Startup events come from the delegated use case, fed with this window's
                    // playback info timelines.
                    sharedPerStreamEvents.observeStreamStartupEvents(playbackInfo).concatWith(inStreamEvents)
                }
            }
        )
            .switchMap { it }
            .doOnNext {
                Timber.d(it.toString())
            }
            .subscribe(playerAdapterEventsSubject)

        // Debug-only subscriptions below. They are held in disposables and do not affect
        // playerAdapterEvents.
        val tag = "PlayerSdkEvent"
        // Logs each playback event with its stream playhead and PDT positions. Seek events add the
        // seek start and end positions, and active-range changes add the range's start, duration
        // and whether playback is at its start.
        disposables.add(
            eventBus.allEventsObservable.toV2()
                .subscribe { event ->
                    when (event) {
                        is PlaybackStateEvent -> when (event) {
                            is PlaybackStateEvent.SeekStartEvent -> Timber.tag(tag).d(
                                "${event.javaClass.simpleName} @ " +
                                    "${Playback.Position(event.playheadData.streamPlayheadMs.value)} <> " +
                                    "${Playback.Position(event.playheadData.pdtData)} | seekStart = " +
                                    "${Playback.Position(event.currentPlayheadData.streamPlayheadMs.value)} seekEnd = " +
                                    "${Playback.Position(event.intendedSeekPosition.value)}"
                            )
                            is PlaybackStateEvent.SeekEndEvent -> Timber.tag(tag).d(
                                "${event.javaClass.simpleName} @ " +
                                    "${Playback.Position(event.playheadData.streamPlayheadMs.value)} <> " +
                                    "${Playback.Position(event.playheadData.pdtData)} | seekEnd = " +
                                    "${Playback.Position(event.currentPlayheadData.streamPlayheadMs.value)}"
                            )
                            else -> Timber.tag(tag).d(
                                "${event.javaClass.simpleName} @ " +
                                    "${Playback.Position(event.playheadData.streamPlayheadMs.value)} <> " +
                                    "${Playback.Position(event.playheadData.pdtData)} "
                            )
                        }
                        is PlaybackProgressEvent -> Timber.tag(tag).d(
                            "${event.javaClass.simpleName} @ " +
                                "${Playback.Position(event.playheadData.streamPlayheadMs.value)} <> " +
                                "${Playback.Position(event.playheadData.pdtData)}"
                        )
                        is TimelineUpdatedEvent -> Timber.tag(tag).d(event.javaClass.simpleName)
                        is ActiveRangeChangeEvent -> Timber.tag(tag).d(
                            "${event.javaClass.simpleName} ${event.range.javaClass.simpleName} " +
                                "(t:${event.range.startTimeMs},d:${event.range.durationMs})  " +
                                "atRangeStart = ${event.atRangeStart}"
                        )
                        is CastSessionStateEvent -> Timber.tag(tag).d(
                            "CastSessionStateEvent: " + event.javaClass.simpleName
                        )
                        else -> {}
                    }
                }
        )
        // Logs each timed-metadata event with its item types joined by commas.
        disposables.add(
            eventBus.timedMetadataEventObservable.toV2()
                .subscribe { event ->
                    Timber.tag(tag).d(
                        event.javaClass.simpleName + " " + event.items.joinToString(",") { item -> item.type }
                    )
                }
        )
    }

    // After onComplete, the subscriber of playerAdapterEvents finishes, and the subject ignores
    // any later events from the zip pipeline.
    fun release() {
        playerAdapterEventsSubject.onComplete()
    }
}
