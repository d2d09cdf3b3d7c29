/*
 * Merges player adapter events and the output of every ad module into shared reactive streams that
 * modules, the timeline provider and the adapter all observe. The adapter's events are published
 * once and shared, and only start flowing after every internal subscriber is attached. Module
 * factories receive this object as their CoordinatorModuleApi while it is still being constructed.
 * Stream start events and the events from buildCoordinatorBrain are forwarded into
 * coordinatorEventPublisher, and the last content position watched is derived from that same
 * publisher. release completes the publisher, clears subscriptions and releases each module.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.helpers.TimelineProviderImpl
import com.veltavo.adtech.core.coordinator.observables.buildCoordinatorBrain
import com.veltavo.adtech.core.coordinator.observables.buildLastContentPositionWatchedObservable
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.flatMapAndSwitchOnLoadedMetadata
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * The [Coordinator] instance wires a series of AdModules
 * built from the constructor provided module factories into [modules].
 *
 * Once constructed, the [Coordinator] will provide an output which
 * can be observed to detect which modules have produced what events.
 */
class Coordinator(
    config: CoordinatorConfig,
    playerAdapterEvents: Observable<PlayerAdapterEvent>,
    override val timedMetadata: Observable<List<TimedMetadata>>,
    override val videoMetadataUpdates: Observable<VideoMetadata>,
    override val windowDuration: BehaviorSubject<Playback.Duration>,
    moduleFactories: List<AdModule.AdModuleFactory>
) : CoordinatorAdapterApi, CoordinatorModuleApi {

    /**
     * A connectable, shared stream: nothing reaches subscribers until connect is called in init,
     * so every subscriber attached before that sees the first event.
     */
    private val inputEvents = playerAdapterEvents.publish()

    override val heartbeatStep = config.heartbeatStep

    /**
     * Events for modules, fed by the stream-start events and the brain's events merged in init.
     */
    override val coordinatorEventPublisher: PublishSubject<ModuleInputEvent> = PublishSubject.create()
    /**
     * Single channel carrying every module's output once module errors have been dropped; the
     * timeline provider and the brain read it.
     */
    override val moduleOutputEvents: PublishSubject<AdModuleEvent> = PublishSubject.create()
    private val timelineProvider =
        TimelineProviderImpl(inputEvents, moduleOutputEvents)

    override val timelineInfoObservable: Observable<TimelineInfo> =
        timelineProvider.timelines

    /**
     * Falls back to position -1 while the backing subject has never received a value.
     */
    override val lastContentPositionWatched: Playback.Position
        get() = lastContentPositionWatchedPublisher.value ?: Playback.Position(-1)

    private val lastContentPositionWatchedPublisher = BehaviorSubject.create<Playback.Position>()

    private val disposables = CompositeDisposable()
    /**
     * Kotlin initializes properties in declaration order, so the subjects and provider above are
     * already set when each factory receives this.
     */
    val modules =
        moduleFactories.map { moduleFactory -> moduleFactory.build(this) }

    init {
        // A no-op subscriber, kept in disposables so that release disposes it.
        disposables.add(
            coordinatorEventPublisher.subscribe { _ ->
                // the events themselves are not used here
            }
        )

        // Each StreamingSessionStarted is turned into a LoadedInitStreamData carrying that event's
        // session.
        val streamingSessionStartEvents =
            inputEvents.ofType(PlayerAdapterEvent.StreamingSessionStarted::class.java)
                .map { event -> LoadedInitStreamData(event.session) }

        // we turn all module's output into a single channel output, logging and dropping module errors
        val modulesOutputs = modules.map { module ->
            module.moduleEventsPublisher
                .doOnError { e -> Timber.e(e, "Unhandled error from ad module") }
                .onErrorResumeNext(Observable.empty())
        }
        // Each module stream completes quietly after an error, so one failing module neither ends
        // the merged stream nor the output of the others.
        Observable.merge(modulesOutputs).subscribe(moduleOutputEvents)

        // This observable is subscribed to and executed during construction
        fun buildCoordinatorBrainEvents(): Observable<ModuleInputEvent> =
            buildCoordinatorBrain(
                config,
                inputEvents,
                moduleOutputEvents,
                timelineProvider
            )

        // we forward the stream init and the brain's events to the coordinator event publisher
        Observable.merge(streamingSessionStartEvents, buildCoordinatorBrainEvents())
            .subscribe(coordinatorEventPublisher)

        // Must come after the timeline provider, stream-start and brain subscriptions; connecting
        // earlier would let those miss early adapter events.
        inputEvents.connect()

        // For each loaded metadata the position stream is rebuilt from the coordinator events; its
        // values back lastContentPositionWatched.
        coordinatorEventPublisher
            .flatMapAndSwitchOnLoadedMetadata { loadedMetadata ->
                buildLastContentPositionWatchedObservable(coordinatorEventPublisher, loadedMetadata)
            }.subscribe(lastContentPositionWatchedPublisher)
    }

    override fun release() {
        // Completing first signals the end to all subscribers of the module input events before
        // the modules are released.
        coordinatorEventPublisher.onComplete()
        disposables.clear()
        modules.forEach { module ->
            module.release()
        }
    }
}
