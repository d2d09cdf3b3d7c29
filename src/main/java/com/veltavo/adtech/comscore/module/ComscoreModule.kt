/*
 * Turns coordinator events into Comscore output events and publishes them on
 * moduleEventsPublisher. Two subscriptions run on the computation scheduler. The first ends the
 * forensic tracer on the first Exit event. The second builds an output stream for each loaded
 * video: it creates a new tracer, checks tracking consent, and then emits either a single release
 * event or a full session sequence. The tracer in lastTracer is shared by both subscriptions and
 * by release(), and each of them ends it.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.ComscoreTelemetry
import com.veltavo.adtech.comscore.bootstrap.ComscoreUserTrackingUseCase
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.flatMapWithInitAndSwitchOnLoadedMetadata
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Implementation of the [AdModule] interface for Comscore tracking
 */
class ComscoreModule internal constructor(
    private val comscoreMetadata: ComscoreMetadata,
    coordinatorApi: CoordinatorModuleApi,
    private val comscoreAdapter: ComscoreAdapter,
    userTrackingUseCase: ComscoreUserTrackingUseCase,
    playerViewSizeProvider: PlayerViewSizeProvider,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default,
    private val comscoreTelemetry: ComscoreTelemetry? = null
) : AdModule<AdModuleEvent> {

    /**
     * Holds the tracer for the current load. It is replaced on each load and ended on exit, on the
     * next load or on release.
     */
    private var lastTracer: ComscoreTelemetry.ComscoreTracer? = null
    /**
     * A PublishSubject does not replay, so events emitted before a subscriber attaches are not
     * delivered to it.
     */
    override val moduleEventsPublisher: PublishSubject<ComscoreOutputEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    init {
        with(coordinatorApi.coordinatorEventPublisher) {
            // Only the first Exit is handled. After it, this subscription completes, and later
            // Exit events do nothing here.
            observeOn(schedulerProvider.computation())
                .ofType(PlaybackEvent.Exit::class.java)
                .take(1)
                .doOnNext {
                    // solely closes the tracer on the forensic side
                    lastTracer?.endStream()
                    // Clearing the field stops a later load or release() from calling endStream on
                    // the same tracer again.
                    lastTracer = null
                }
                .subscribe()
                .also { disposables.add(it) }

            // The helper passes the init event and the loaded metadata to the lambda, and the
            // lambda returns the output stream for that load.
            observeOn(schedulerProvider.computation())
                .flatMapWithInitAndSwitchOnLoadedMetadata { loadedInitEvent, loadedMetadata ->
                    createForensicTracer(loadedMetadata)

                    // The tracer must exist before this check, because logTrackingConsent is
                    // passed as the callback and records the consent inputs on lastTracer.
                    if (!userTrackingUseCase.shouldTrackUser(
                            loadedInitEvent.sessionMetadata,
                            loadedMetadata.playbackResponse?.disabledCapabilities,
                            ::logTrackingConsent
                        )
                    ) {
                        // When tracking is declined, no session is created and only
                        // ReleaseStreamingAnalytics is emitted.
                        Observable.just<ComscoreOutputEvent>(ComscoreOutputEvent.ReleaseStreamingAnalytics)
                    } else {
                        val (contentMetadata, adMetadataFactory) = buildComscoreSessionMetadata(
                            comscoreMetadata,
                            loadedInitEvent.sessionMetadata,
                            loadedMetadata,
                            playerViewSizeProvider.playerViewSize
                        )

                        // Each startWith prepends its event, so the last call comes out first. The
                        // order is StartAnalyticsIdempotent, CreatePlaybackSession, the playback
                        // events, and finally EndPlaybackSession once the event stream completes.
                        buildComscoreEventObservable(
                            coordinatorApi.coordinatorEventPublisher,
                            adMetadataFactory,
                            loadedMetadata.streamType
                        )
                            .startWith(ComscoreOutputEvent.CreatePlaybackSession(contentMetadata))
                            .startWith(ComscoreOutputEvent.StartAnalyticsIdempotent)
                            .concatWith(Observable.just(ComscoreOutputEvent.EndPlaybackSession))
                    }
                }
                .subscribe { event ->
                    Timber.d("Comscore Module Output Event: $event")
                    moduleEventsPublisher.onNext(event)
                }
                .also { disposables.add(it) }
        }
    }

    /**
     * The previous tracer is ended before it is replaced. Without telemetry, lastTracer becomes
     * null and every tracer call is skipped.
     */
    private fun createForensicTracer(loadedMetadata: LoadedMetadata) {
        lastTracer?.endStream()
        lastTracer = comscoreTelemetry?.createTracerForComscore(
            loadedMetadata.playbackId,
            loadedMetadata.videoId,
            loadedMetadata.streamType.isLive,
            comscoreMetadata
        )
    }

    /**
     * @param ageRestriction - age restriction status
     * @param capabilityEnabled - whether the tracking capability is enabled
     * @param limitAdTracking - limit ad tracking setting
     * @param consented - user consent value
     * */
    internal fun logTrackingConsent(
        ageRestriction: Boolean,
        capabilityEnabled: Boolean,
        limitAdTracking: Boolean,
        consented: Boolean
    ) {
        // With no current tracer, the consent values are dropped.
        lastTracer?.logTrackingConsent(
            ageRestriction,
            capabilityEnabled,
            limitAdTracking,
            consented
        )
    }

    /**
     * Ends the tracer and releases the adapter, then completes the subject so subscribers see the
     * end of the stream. Disposing the subscriptions afterwards stops any further upstream events.
     */
    override fun release() {
        lastTracer?.endStream()
        comscoreAdapter.release()
        moduleEventsPublisher.onComplete()
        disposables.dispose()
    }
}
