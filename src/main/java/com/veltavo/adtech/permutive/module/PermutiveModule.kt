/*
 * Converts coordinator events into Permutive output events and drives the adapter. One
 * subscription sets the adapter identity from each accepted stream init's user ID; another pairs
 * init data with loaded metadata and, when the tracking gate passes, emits Start then merged watch
 * and chapter events. Output flows through one subject shared with the adapter, and release ends
 * both subscriptions.
 */
package com.veltavo.adtech.permutive.module

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.ShouldTrackStream
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.flatMapWithInitAndSwitchOnLoadedMetadata
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The module to handle the Permutive integration, by converting watch events from
 * [CoordinatorModuleApi] to Permutive events.
 *
 * Internal implementation details are handled by [PermutiveAdapter]
 *
 * @param adapter [PermutiveAdapter]
 * @param shouldTrackStream gate for whether the [PermutiveModule] should accept events from
 * [CoordinatorModuleApi], by default it should only accept streams where the PERMUTIVE capability
 * is enabled.
 */
class PermutiveModule(
    private val adapter: PermutiveAdapter,
    val shouldTrackStream: ShouldTrackStream,
    val coordinatorApi: CoordinatorModuleApi,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : AdModule<AdModuleEvent> {

    /**
     * PublishSubject replays nothing, so subscribers see only events pushed after they subscribe.
     */
    override val moduleEventsPublisher: Subject<PermutiveModuleOutputEvent> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    init {
        coordinatorApi.coordinatorEventPublisher
            .ofType(LoadedInitStreamData::class.java)
            .subscribeOn(schedulerProvider.computation())
            .subscribe {
                // Passes null disabled capabilities, so this gate decides from session metadata
                // only.
                if (shouldTrackStream(it.sessionMetadata, null)) {
                    // No user or no user ID leaves the identity unset.
                    it.sessionMetadata.user?.userId?.let { userId ->
                        adapter.setIdentity(userId)
                    }
                }
            }.compositeWith(disposables)

        // The adapter gets the subject before the event pipeline below subscribes to the
        // coordinator.
        adapter.initialize(moduleEventsPublisher)

        // Errors and completion are forwarded to the subject, after which it accepts no further
        // events.
        coordinatorApi.coordinatorEventPublisher.flatMapWithInitAndSwitchOnLoadedMetadata { loadedInitStreamData, loadedMetadata ->
            if (shouldTrackStream(
                    loadedInitStreamData.sessionMetadata,
                    loadedMetadata.playbackResponse?.disabledCapabilities
                )
            ) {
                // startWith puts Start, carrying the video duration, ahead of the merged events; a
                // rejected stream yields an empty observable instead.
                Observable.merge(
                    buildPermutiveEventObservable(coordinatorApi.coordinatorEventPublisher),
                    buildPermutiveChapterEventObservable(coordinatorApi.coordinatorEventPublisher)
                ).startWith(PermutiveModuleOutputEvent.Start(loadedMetadata.videoMetadata.duration))
            } else Observable.empty()
        }
            .observeOn(schedulerProvider.computation())
            .subscribe(
                moduleEventsPublisher::onNext,
                moduleEventsPublisher::onError,
                moduleEventsPublisher::onComplete
            ).compositeWith(disposables)
    }

    override fun release() {
        // Adapter is released before the subscriptions are disposed; the subject is not completed
        // here.
        adapter.release()
        disposables.dispose()
    }

    /**
     * Factory class for creating instances of [PermutiveModule].
     */
    class Factory(private val adapter: PermutiveAdapter) : AdModule.AdModuleFactory {
        override fun build(coordinatorApi: CoordinatorModuleApi): AdModule<AdModuleEvent> {
            // A fresh gate per build, but every module from this factory shares the one adapter.
            val shouldTracksStream = PermutiveShouldTrackStream()
            return PermutiveModule(adapter, shouldTracksStream, coordinatorApi)
        }
    }
}
