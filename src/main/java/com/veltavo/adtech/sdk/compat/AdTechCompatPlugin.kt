/*
 * Bridges a legacy player plugin interface to an ad coordinator that is driven by player and
 * overlay event streams. Each playback-info resolution end event is paired with the latest content
 * metadata to build primary and fallback ad timelines, or a sidecar forecast, which feed a
 * PlayerAdapter whose events in turn drive the coordinator. The coordinator's timeline output and
 * module events then become player timelines, active-range changes and seeks, delivered to the
 * registered callbacks on the main thread. Seek requests pass through only once the coordinator
 * has emitted a timeline. Subscriptions held in the composite disposable end on the player's
 * destroy lifecycle event.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.toNullableValue
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.coordinator.CoordinatorAdapterApi
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.SeekToOutputEvent
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.compat.adapter.telemetry.PlayerAdapterTelemetryImpl
import com.veltavo.adtech.sdk.compat.rangesignaling.CompatRangeChanged
import com.veltavo.adtech.sdk.compat.services.CreateTimelineUseCase
import com.veltavo.adtech.sdk.compat.services.createEmptyTimeline
import com.veltavo.adtech.sdk.compat.services.createSidecarForecastTimeline
import com.veltavo.adtech.sdk.compat.services.createVideoMetadata
import com.veltavo.adtech.sdk.compat.services.findRange
import com.veltavo.adtech.sdk.compat.services.mapToPlayerPlaybackPosition
import com.veltavo.adtech.sdk.compat.services.toCoreDomain
import com.veltavo.adtech.sdk.compat.services.toPlayerDomain
import com.veltavo.adtech.sdk.playerservices.fallbackStreamInfo
import com.veltavo.adtech.sdk.playerservices.leaves
import com.veltavo.adtech.sdk.playerservices.primaryStreamInfo
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCompatibility
import com.veltavo.player.ui.common.events.ContentMetadataUpdateOverlayEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * The function-typed parameters default to this package's converters and factories, so each step
 * of timeline building and range matching can be replaced by the caller. sidecarMode chooses
 * between forecast timelines built from content metadata and timelines built from stream info.
 */
class AdTechCompatPlugin(
    val playerEvents: EventConsumer,
    val overlayEvents: OverlayEventConsumer,
    val sessionObservable: Observable<SessionMetadata>,
    val coordinatorFactory: CoordinatorFactory,
    val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    val telemetry: Telemetry?,
    val sidecarMode: Boolean,
    val toPlayerTimeline: (TimelineInfo, Boolean) -> Timeline = TimelineInfo::toPlayerDomain,
    val createTimeline: (StreamInfo) -> PlaybackResponse? = CreateTimelineUseCase(eventStreamsCallbacks),
    val createSidecarTimeline: (ContentMetadata, Playable?) -> PlaybackInfoTimelines = ::createSidecarForecastTimeline,
    val createEmptyTimeline: (Playback.Duration) -> Timeline = ::createEmptyTimeline,
    val findRange: (Timeline, CompatRangeChanged) -> Range? = ::findRange,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : Plugin, AdTechLegacyPluginCompatibility {

    override val name: String = "legacy-adtech-plugin"
    override val version: String? = null
    private val disposables = CompositeDisposable()
    private val rawSeekRequestSubject = PublishSubject.create<SeekRequest>()
    /**
     * share() lets the several ofType chains below use one subscription to the player's event
     * stream instead of one each.
     */
    private val sharedPlayerEvents: Observable<PlaybackEvent> =
        playerEvents.allEventsObservable.toV2().share()
    /**
     * A BehaviorSubject, so the coordinator, which subscribes later, still receives the most
     * recent window duration.
     */
    private val windowDuration = BehaviorSubject.create<Playback.Duration>()
    /**
     * Filled from resolution start events; withLatestFrom below drops any resolution end event
     * that arrives before a metadata value exists.
     */
    private val latestContentMetadataSubject = BehaviorSubject.create<ContentMetadata>()
    /**
     * flatMapSingle does not cancel earlier work, so a slow result from one resolution can still
     * be emitted after a later resolution has begun.
     */
    private val playbackInfoTimelines: Observable<PlaybackInfoTimelines> = sharedPlayerEvents
        .ofType(PlaybackStateEvent.PlaybackInfoResolutionEndEvent::class.java)
        .withLatestFrom(latestContentMetadataSubject) { event, metadata ->
            event to metadata
        }
        .flatMapSingle { (resolutionEndEvent, contentMetadata) ->
            val playable = resolutionEndEvent.playable
            if (sidecarMode) {
                Single.just(
                    createSidecarTimeline(
                        contentMetadata,
                        playable
                    )
                )
            } else {
                // Primary and fallback timelines are resolved in parallel on the computation scheduler.
                val primary = Single.fromCallable {
                    // A null playable, missing stream info or a null result from createTimeline
                    // all become an empty result, which zip turns into a null timeline.
                    playable?.primaryStreamInfo?.let(createTimeline).toOptionalResult()
                }.subscribeOn(schedulerProvider.computation())
                val fallback = Single.fromCallable {
                    playable?.fallbackStreamInfo?.let(createTimeline).toOptionalResult()
                }.subscribeOn(schedulerProvider.computation())
                // zip emits only after both callables finish, so one PlaybackInfoTimelines value
                // is produced per resolution.
                Single.zip(primary, fallback) { primaryTimeline, fallbackTimeline ->
                    PlaybackInfoTimelines(
                        playable = playable,
                        primaryTimeline = primaryTimeline.toNullableValue(),
                        fallbackTimeline = fallbackTimeline.toNullableValue()
                    )
                }
            }
        }.share()
    /**
     * Fed by the coordinator in init and used only as a gate for seek requests.
     */
    private val timelineSubject = PublishSubject.create<TimelineInfo>()
    /**
     * Seek requests that arrive before the coordinator's first timeline are dropped by
     * withLatestFrom. The timeline value itself is ignored, and a requested playhead of 30000 ms
     * becomes Position(30000).
     */
    private val seekRequestObservable: Observable<AdTechCompatSeekRequest> =
        rawSeekRequestSubject.withLatestFrom(timelineSubject) { rawSeekRequest, _ ->
            AdTechCompatSeekRequest(
                destination = Playback.Position(rawSeekRequest.requestedPlayheadMs.timeMs),
                seekInitiator = rawSeekRequest.seekInitiator
            )
        }
    /**
     * Property initializers run in declaration order, so the adapter and the streams it reads must
     * be declared above the coordinator that consumes its events. The telemetry wrapper is created
     * only when telemetry is supplied.
     */
    private val playerAdapter = PlayerAdapter(
        eventBus = playerEvents,
        overlayEventBus = overlayEvents,
        sessionObservable = sessionObservable,
        playbackInfoTimelinesObservable = playbackInfoTimelines,
        seekRequests = seekRequestObservable,
        playerAdapterTelemetry = telemetry?.let(::PlayerAdapterTelemetryImpl)
    )
    private val timedMetadata: Observable<List<TimedMetadata>> =
        playerEvents.timedMetadataEventObservable.toV2().map { timeMetadataEvent ->
            timeMetadataEvent.items.map { it.toCoreDomain() }
        }
    private val contentMetadataUpdates: Observable<ContentMetadata> =
        sharedPlayerEvents.ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
            .map { it.contentMetadata }
    /**
     * Comes from overlay events, separate from the resolution-start metadata held in
     * latestContentMetadataSubject.
     */
    private val videoMetadataUpdates: Observable<VideoMetadata> =
        overlayEvents.overlayEventsObservable.toV2().ofType(ContentMetadataUpdateOverlayEvent::class.java)
            .map { createVideoMetadata(it.contentMetadata) }
    /**
     * Built last, because every stream passed in here must already be initialized when this
     * initializer runs.
     */
    private val coordinator: CoordinatorAdapterApi =
        coordinatorFactory.build(
            playerAdapter.playerAdapterEvents,
            timedMetadata,
            videoMetadataUpdates,
            windowDuration
        )

    init {
        // Ties the coordinator's timeline output to the seek gate; this subscription is not added
        // to disposables.
        coordinator.timelineInfoObservable.subscribe(timelineSubject)
        disposables.add(
            contentMetadataUpdates.subscribe { latestContentMetadataSubject.onNext(it) }
        )
        // The window duration covers everything from the window start to the end of the content.
        playerEvents.timelineUpdateObservable.toV2()
            .map { Playback.Duration((it.timeline.windowStartTimeMs ?: 0L) + it.contentDurationMs) }
            .subscribe(windowDuration)
        disposables.add(
            playerEvents.lifecycleEventObservable.toV2().subscribe { lifecycleEvent ->
                when (lifecycleEvent) {
                    is LifecycleEvent.OnDestroy -> {
                        release()
                    }
                    else -> {}
                }
            }
        )
    }

    /**
     * A CompositeDisposable that has been disposed also disposes anything added to it later, so
     * callbacks registered after release would receive nothing.
     */
    private fun release() {
        disposables.dispose()
        playerAdapter.release()
    }

    /**
     * Forwarded unchanged; it reaches the adapter only once a timeline exists.
     */
    override fun onSeekRequest(seekRequest: SeekRequest) {
        rawSeekRequestSubject.onNext(seekRequest)
    }

    override fun registerPlayerCallbacks(callbacks: AdTechLegacyPluginCallbacks) {
        // Primary timelines from resolution are merged with coordinator timelines, skipping the
        // coordinator's leading empty values, and consecutive duplicates are dropped. The live
        // flag defaults to false when the stream mode is unknown.
        val playerTimelines: Observable<Timeline> = playbackInfoTimelines
            .filter { it.primaryTimeline != null }
            .map<TimelineInfo> { it.primaryTimeline!! }
            .mergeWith(coordinator.timelineInfoObservable.skipWhile { it == TimelineInfo.empty })
            .distinctUntilChanged()
            .withLatestFrom(playbackInfoTimelines) { timeline, pirTimelines ->
                val liveContent =
                    pirTimelines.playable?.primaryStreamInfo?.streamMode?.isLiveContent() ?: false
                toPlayerTimeline(timeline, liveContent)
            }
            .share()
        // Until the first timeline arrives, a positive content duration yields a single empty timeline.
        val durationUpdates = playerEvents.contentDurationUpdatedObservable.toV2()
            .filter { it.duration.inWholeMilliseconds > 0L }
            .takeUntil(playerTimelines)
            .map { createEmptyTimeline.invoke(Playback.Duration(it.duration.inWholeMilliseconds)) }
            .take(1)
        // Shared because three downstream chains subscribe to it.
        val timelines: Observable<Timeline> = playerTimelines
            .mergeWith(durationUpdates)
            .share()

        // Shared so both ofType chains below use one subscription to the coordinator's output.
        val moduleEvents: Observable<AdModuleEvent> = coordinator.moduleOutputEvents.share()

        disposables.add(
            timelines.observeOn(schedulerProvider.mainThread())
                .subscribe { timeline ->
                    logTimeline(timeline)
                    // Callbacks run on the main thread because observeOn switches the delivery
                    // thread just before subscribe.
                    callbacks.onTimelineUpdated(timeline)
                }
        )

        disposables.add(
            playbackInfoTimelines.observeOn(schedulerProvider.mainThread())
                .subscribe {
                    Timber.d("Signaling AdTech ready.")
                    // Fires on every resolution result, including one where both timelines are
                    // null, so readiness can be signaled more than once per plugin.
                    callbacks.onPluginReady()
                }
        )

        // Each legacy range change is matched against the latest timeline and paired with its
        // start flag. Events that arrive before any timeline exists are dropped by withLatestFrom,
        // and unmatched ones are logged and dropped.
        disposables.add(
            moduleEvents.ofType(CompatRangeChanged::class.java)
                .withLatestFrom(timelines) { compatRange, timeline ->
                    findRange.invoke(timeline, compatRange)
                        ?.let { range -> range to compatRange.isRangeStart }
                        .toOptionalResult()
                }
                .doOnNext {
                    if (it is OptionalResult.Empty) {
                        Timber.e("Failed to match legacy range to Timeline")
                    }
                }
                .ofType(OptionalResult.Success::class.java)
                .map {
                    // ofType on the generic OptionalResult.Success loses its type argument, so the
                    // pair type is restored with a cast.
                    @Suppress("UNCHECKED_CAST")
                    it.value as Pair<Range, Boolean>
                }
                .observeOn(schedulerProvider.mainThread())
                .subscribe { (range, isRangeStart) -> callbacks.onActiveRangeChanged(range, isRangeStart) }
        )

        // Coordinator seek outputs are converted to player positions and handed to the player on
        // the main thread.
        disposables.add(
            moduleEvents.ofType(SeekToOutputEvent::class.java)
                .observeOn(schedulerProvider.mainThread())
                .subscribe { seek -> callbacks.seek(seek.streamPosition.mapToPlayerPlaybackPosition()) }
        )
    }
}

// Logs every leaf range of the timeline with its type, duration and start position.
private fun logTimeline(timeline: Timeline) {
    val lines = timeline.leaves().map { range: Range ->
        "${range::class.simpleName} ${Playback.Duration(range.durationMs.durationMs)} long @ ${Playback.Position(range.startTimeMs.timeMs)}"
    }
    // All leaf lines are joined into one log entry, so a whole timeline shows up as a single debug
    // message.
    Timber.d("Timeline: \n" + lines.joinToString("\n"))
}
