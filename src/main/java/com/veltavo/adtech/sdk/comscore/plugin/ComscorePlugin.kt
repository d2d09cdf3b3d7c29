package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.sdk.compat.services.createVideoMetadata
import com.veltavo.adtech.sdk.compat.services.playbackStartType
import com.veltavo.adtech.sdk.comscore.ComscoreCountry
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.ComscoreTelemetry
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginAdapter
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginOutputEvent
import com.veltavo.adtech.sdk.comscore.domain.auditel.buildAuditelMetadata
import com.veltavo.adtech.sdk.comscore.domain.generic.buildDefaultComscoreMetadata
import com.veltavo.adtech.sdk.comscore.domain.mms.buildMMSMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.sdk.playerservices.getDisabledCapabilities
import com.veltavo.adtech.sdk.playerservices.playbackId

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionStartEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function5
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx3.asObservable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Plugin for Comscore analytics tracking.
 *
 * This plugin listens to player events and forwards them to the Comscore adapter for
 * audience measurement and analytics tracking.
 *
 * @param comscoreMetadata Configuration metadata for Comscore
 * @param comscorePluginAdapter Adapter that receives the plugin's output events
 * @param playerEvents Source of player events
 * @param sessionObservable Observable of session metadata
 * @param userTrackingUseCase Use case for determining if user should be tracked
 * @param telemetry Optional telemetry used to create forensic tracers
 */
internal class ComscorePlugin(
    comscoreMetadata: ComscoreMetadata,
    comscorePluginAdapter: ComscorePluginAdapter,
    playerEvents: EventConsumer,
    sessionObservable: io.reactivex.Observable<SessionMetadata>,
    userTrackingUseCase: ComscoreUserTrackingUseCase,
    telemetry: ComscoreTelemetry? = null,
) : Plugin {
    /**
     * Holds the tracer of the most recent playback, or null when telemetry is absent or the
     * session has ended.
     */
    private var lastTracer: ComscoreTelemetry.ComscoreTracer? = null

    /**
     * True while a playback session created for the adapter has not yet been ended or released.
     */
    private var sessionOpen = false

    override val name: String = PLUGIN_NAME

    override val version: String = VERSION

    private val disposable = CompositeDisposable()

    init {
        val playbackCapturesObservable =
            playerEvents.playerVideoViewSizeChangedEventObservable
                .map { event -> Dims(event.width, event.height) }

        // Emits nothing until both a session and a first view size change have arrived, so no
        // session can start before the player view has reported its size. After that, a change to
        // either one re-emits the pair with the other's latest value.
        val sessionAndPlayerDims: Observable<Pair<SessionMetadata, Dims>> =
            Observable.combineLatest(
                sessionObservable.asFlow().asObservable(),
                playbackCapturesObservable,
                BiFunction<SessionMetadata, Dims, Pair<SessionMetadata, Dims>> { session, playerCaps -> Pair(session, playerCaps) },
            )

        val timelineUpdateEvents: Observable<TimelineUpdatedEvent> =
            playerEvents
                .timelineUpdateObservable
                .ofType(TimelineUpdatedEvent::class.java)

        val initiatedEvents: Observable<PlaybackStateEvent.PlaybackInitiatedEvent> =
            playerEvents
                .playbackStateEventsObservable
                .ofType(PlaybackStateEvent.PlaybackInitiatedEvent::class.java)

        val startEvents: Observable<PlaybackInfoResolutionStartEvent> =
            playerEvents
                .playbackStateEventsObservable
                .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)

        val endEvents: Observable<PlaybackInfoResolutionEndEvent> =
            playerEvents
                .playbackStateEventsObservable
                .ofType(PlaybackStateEvent.PlaybackInfoResolutionEndEvent::class.java)

        fun buildStartData(
            timelineEvent: TimelineUpdatedEvent,
            initiatedEvent: PlaybackStateEvent.PlaybackInitiatedEvent,
            startEvent: PlaybackInfoResolutionStartEvent,
            endEvent: PlaybackInfoResolutionEndEvent,
            sessionAndDims: Pair<SessionMetadata, Dims>,
        ): SessionInitData =
            SessionInitData(
                initiatedEvent,
                startEvent,
                endEvent,
                sessionAndDims.first,
                timelineEvent,
                sessionAndDims.second,
            )

        // Emits only on timeline updates, pairing each with the latest initiated, start, end and
        // session-with-dims values. Updates that arrive before all four have emitted at least once
        // are dropped.
        val sessionInitObservable: Observable<SessionInitData> =
            timelineUpdateEvents.withLatestFrom(
                initiatedEvents,
                startEvents,
                endEvents,
                sessionAndPlayerDims,
                Function5(::buildStartData),
            )

        // Only consecutive items are compared, by the playback id of the initiated event. For
        // example, three timeline updates for playback A followed by one for B let through A once
        // and then B once. Returning to A after B counts as a new session.
        val distinctUntilChangedSessionInit =
            sessionInitObservable.distinctUntilChanged { data1, data2 ->
                data1.initiated.playbackId == data2.initiated.playbackId
            }

        fun buildPlaybackEvents(initData: SessionInitData): Observable<ComscorePluginOutputEvent> {
            // The stream mode comes from the initiated event, while video metadata and start type
            // come from the start event. The two events must describe the same playback for the
            // metadata to agree.
            val streamMode = initData.initiated.contentMetadata.initialStreamMode
            val disabledCapabilities = getDisabledCapabilities(initData.endEvent.playable)

            val loadedMetadata =
                LoadedMetadata(
                    initData.endEvent.playbackId,
                    extractVideoId(initData),
                    streamMode.toVendor().isLive,
                    createVideoMetadata(initData.startEvent.contentMetadata),
                    streamMode.toVendor(),
                    Playback.Duration(initData.timeline.contentDurationMs, TimeUnit.MILLISECONDS),
                    initData.startEvent.contentMetadata.playbackStartType,
                )
            // The forensic tracer is created before the tracking check,
            // so it runs whether or not the user is tracked.
            createForensicTracer(loadedMetadata, telemetry, comscoreMetadata)

            // logTrackingConsent writes to lastTracer, so the consent values are logged on the
            // tracer created just above.
            val shouldTrack =
                userTrackingUseCase.shouldTrackUser(
                    initData.session,
                    disabledCapabilities,
                    ::logTrackingConsent,
                )

            if (shouldTrack) {
                val startMeta: Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> =
                    buildComscoreSessionMetadata(
                        comscoreMetadata,
                        initData.session,
                        loadedMetadata,
                        initData.playerDims,
                    )
                val createObservable = buildComscoreEventObservable(playerEvents, startMeta.second, streamMode.toVendor())
                val createAnalyticsOutputEvent = ComscorePluginOutputEvent.CreatePlaybackSession(startMeta.first)
                val startAnalyticsOutputEvent = ComscorePluginOutputEvent.StartAnalyticsIdempotent
                // Each startWith prepends, so the last one is emitted first. Subscribers see
                // StartAnalyticsIdempotent, then CreatePlaybackSession, then the player-driven
                // events.
                return createObservable
                    .startWithItem(createAnalyticsOutputEvent)
                    .startWithItem(startAnalyticsOutputEvent)
            } else {
                // An untracked user gets a single release event and no session. The tracer for
                // this playback still exists and stays in lastTracer.
                return Observable.just(ComscorePluginOutputEvent.ReleaseStreamingAnalytics)
            }
        }

        // switchMap disposes the previous playback's Comscore event stream when a new playback id
        // arrives, so events from an old session never reach the adapter after the next one
        // starts.
        val playbackStartEvents: Observable<ComscorePluginOutputEvent> =
            distinctUntilChangedSessionInit
                .switchMap { data -> buildPlaybackEvents(data) }

        val playbackFocusedEvents: Observable<ComscorePluginOutputEvent> = playbackStartEvents

        disposable.add(
            playbackFocusedEvents
                .subscribe(
                    { comscorePluginOutputEvent ->
                        Timber.d("ComscorePlugin $comscorePluginOutputEvent")
                        // The event is forwarded before the tracer is ended, so the adapter sees
                        // EndPlaybackSession while the tracer is still open.
                        comscorePluginAdapter.inputEvents.onNext(comscorePluginOutputEvent)
                        if (comscorePluginOutputEvent is ComscorePluginOutputEvent.CreatePlaybackSession) {
                            sessionOpen = true
                        } else if (comscorePluginOutputEvent == ComscorePluginOutputEvent.ReleaseStreamingAnalytics) {
                            sessionOpen = false
                        }
                        if (comscorePluginOutputEvent is ComscorePluginOutputEvent.EndPlaybackSession) {
                            sessionOpen = false
                            lastTracer?.endStream()
                            lastTracer = null
                        }
                    },
                    { error ->
                        Timber.tag("AdTechSdk")
                        // An error terminates this subscription, and no further output events are
                        // forwarded for the rest of the plugin's life.
                        Timber.e(error, "Error in Comscore plugin")
                    },
                ),
        )

        disposable.add(pluginDestroyObservable(playerEvents, comscorePluginAdapter))
    }

    private fun logTrackingConsent(
        ageRestriction: Boolean,
        capabilityEnabled: Boolean,
        limitAdTracking: Boolean,
        consented: Boolean,
    ) {
        lastTracer?.logTrackingConsent(ageRestriction, capabilityEnabled, limitAdTracking, consented)
    }

    private fun createForensicTracer(
        loadedMetadata: LoadedMetadata,
        comscoreTelemetry: ComscoreTelemetry? = null,
        comscoreMetadata: ComscoreMetadata,
    ) {
        // The previous playback's tracer is ended before being replaced. Without telemetry this
        // leaves lastTracer null, which makes consent logging a no-op.
        lastTracer?.endStream()
        lastTracer =
            comscoreTelemetry?.createTracerForComscore(
                loadedMetadata.playbackId,
                loadedMetadata.videoId,
                loadedMetadata.streamType.isLive,
                comscoreMetadata,
            )
    }

    /**
     * Builds the Comscore content metadata and the ad metadata factory for a playback session.
     *
     * The builder is chosen by the configured Comscore country; countries without a dedicated
     * builder use the default metadata with the privacy label.
     *
     * @param comscoreMetadata Configuration metadata for Comscore.
     * @param sessionMetadata Metadata of the current session.
     * @param loadedMetadata Metadata about the playback. This varies by playback type.
     * @param playerDims Dimensions of the player view.
     * @return The content metadata paired with the ad metadata factory.
     */
    internal fun buildComscoreSessionMetadata(
        comscoreMetadata: ComscoreMetadata,
        sessionMetadata: SessionMetadata,
        loadedMetadata: LoadedMetadata,
        playerDims: Dims,
    ): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {
        // Sweden is the only branch that receives session metadata. Every country other than
        // Sweden and Italy gets the default builder with the privacy label map.
        return when (comscoreMetadata.country) {
            ComscoreCountry.SWEDEN ->
                buildMMSMetadata(
                    loadedMetadata,
                    loadedMetadata.videoMetadata,
                    sessionMetadata,
                    comscoreMetadata,
                    playerDims,
                )
            ComscoreCountry.ITALY -> buildAuditelMetadata(loadedMetadata, loadedMetadata.videoMetadata, comscoreMetadata, playerDims)
            else ->
                buildDefaultComscoreMetadata(
                    comscoreMetadata,
                    loadedMetadata,
                    playerDims,
                    setComscorePrivacyLabel(),
                )
        }
    }

    internal fun extractVideoId(initData: SessionInitData): String {
        // A value that is absent, or present but not a String, counts as missing.
        val programId = initData.startEvent.contentMetadata.extras?.get(EXTRA_KEY_PROGRAM_ID) as? String
        return programId ?: run {
            Timber.tag("AdTechSdk")
            Timber.w("PROGRAM_ID missing or invalid, using playbackId as fallback")
            // The fallback uses the end event's playback id, the same id stored as playbackId in
            // LoadedMetadata.
            initData.endEvent.playbackId
        }
    }

    internal fun setComscorePrivacyLabel(): Map<String, String> {
        return mapOf("cs_ucfr" to "1")
    }

    /**
     * Channel maps to SIMULCAST, and both start-over modes map to STARTOVER. Every other mode,
     * including any added later, falls back to VOD.
     */
    fun StreamMode.toVendor(): StreamType =
        when (this) {
            is StreamMode.Channel -> StreamType.SIMULCAST
            is StreamMode.StartOverLive, is StreamMode.StartOverOnNow -> StreamType.STARTOVER
            else -> StreamType.VOD
        }

    private fun release() {
        Timber.tag("AdTechSdk")
        Timber.d("Releasing Comscore plugin")
        lastTracer?.endStream()
        lastTracer = null
        // This also disposes the OnDestroy subscription that called release, so a later OnDestroy
        // is ignored. Anything added to the composite afterwards is disposed immediately.
        disposable.dispose()
    }

    internal fun pluginDestroyObservable(
        playerEvents: EventConsumer,
        comscorePluginAdapter: ComscorePluginAdapter,
    ): Disposable {
        val destroyAction = { destroy: LifecycleEvent.OnDestroy ->
            Timber.tag("AdTechSdk")
            Timber.d("OnDestroy received - releasing Comscore plugin")
            if (sessionOpen) {
                sessionOpen = false
                comscorePluginAdapter.inputEvents.onNext(ComscorePluginOutputEvent.EndPlaybackSession)
            }
            release()
        }

        return playerEvents
            .lifecycleEventObservable
            .ofType(LifecycleEvent.OnDestroy::class.java)
            .subscribe(
                destroyAction,
                { error ->
                    Timber.tag("AdTechSdk")
                    Timber.e(error, "Error handling OnDestroy in Comscore plugin")
                },
            )
    }

    /**
     * Holds metadata about a video loaded for playback.
     *
     * This includes identifiers and information about the type of stream,
     * as well as optional duration and playback start type.
     *
     * @property playbackId Unique identifier for the playback session.
     * @property videoId Unique identifier for the video being played.
     * @property isLive Whether the video is a live stream.
     * @property videoMetadata Additional metadata for the video.
     * @property streamType The type of stream being played.
     * @property contentDuration Optional duration of the content.
     * @property playbackStartedBy Describes how the playback was initiated.
     */
    data class LoadedMetadata(
        val playbackId: String,
        val videoId: String,
        val isLive: Boolean = false,
        val videoMetadata: VideoMetadata,
        val streamType: StreamType,
        val contentDuration: Playback.Duration? = null,
        val playbackStartedBy: PlaybackStartType,
    )

    /**
     * Holds the combined session initialization data.
     */
    data class SessionInitData(
        val initiated: PlaybackStateEvent.PlaybackInitiatedEvent,
        val startEvent: PlaybackInfoResolutionStartEvent,
        val endEvent: PlaybackInfoResolutionEndEvent,
        val session: SessionMetadata,
        val timeline: TimelineUpdatedEvent,
        val playerDims: Dims,
    )

    companion object {
        /**
         * Extra key for retrieving the program ID from the content metadata.
         */
        private const val EXTRA_KEY_PROGRAM_ID: String = "PROGRAM_ID"

        /**
         * Name of the plugin.
         */
        const val PLUGIN_NAME: String = "ComscorePlugin"

        /**
         * Version of the plugin.
         */
        const val VERSION: String = "1.0.0"
    }
}
