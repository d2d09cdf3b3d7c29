/*
 * Second bundle of small callbacks: kind and target select the behaviour, and each method casts
 * target to its needed type before forwarding. Only test and the one-argument apply switch on
 * kind; subscribe, run and invoke ignore it. Kind 19 of apply serves CallbackDispatcher.transform
 * by turning each Engine into a single. Kind 2 expands a list of metric contexts paired with the
 * same SdkConfiguration that CallbackDispatcher kind 2 uses for its delay. An unlisted kind falls
 * to the final branch of test or apply, whose target type must then match.
 */
package app.adapters

import checks.Checks
import collect.ReadOnlyList
import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.common.network.BuildHttpRequestRetryQueueKt
import com.veltavo.adtech.core.modules.events.InputEventMapper
import com.veltavo.adtech.core.modules.events.ModuleInputEventObservableExtKt
import com.veltavo.adtech.eventstreams.module.observables.BuildErrorSchemaObservableKt
import com.veltavo.adtech.eventstreams.module.observables.StreamFunction
import com.veltavo.adtech.nielsen.dcr.module.DcrFunction
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.dynamicpromo.PromoEventBeaconingPlugin
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher
import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork
import com.veltavo.player.tracks.text.TextTrackManager
import com.permutive.android.EventTrackerImpl
import com.permutive.android.config.api.model.SdkConfiguration
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.skipsection.SkipPredicate
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel
import contexts.EmptyContext
import coroutines.AppScope
import coroutines.Builders
import coroutines.DispatcherPool
import coroutines.StartMode
import disposables.CancellableHandle
import disposables.DisposableSlots
import engine.EmptyMaybeFactory
import engine.Engine
import engine.EngineRunner
import engine.EngineTask
import engine.ScriptProvider
import engine.ScriptToMaybe
import flowables.IterableFlow
import flows.DataFlow
import functions.Condition
import functions.Mapper
import lambdas.Invokable
import metrics.ContextMapper
import metrics.MetricPublisher
import observables.CreateStream
import options.OptionalValue
import options.Options
import playercore.MediaItem
import playercore.Player
import playerutil.ListenerSet
import reactive.EmitterSource
import reactive.MaybeStream
import reactive.TimedFlow
import rxbridge.FlowCollectTask
import rxbridge.JobCancellable
import schedulers.SchedulerPool
import session.Session
import session.SessionImpl
import session.SessionStub
import session.TaskDispatcher
import singles.FlatMappedSingle
import singles.MappedSingle
import tuples.ValuePair

/**
 * Shared callback object; [kind] selects which of the bundled behaviours runs on [target].
 */
class PipelineDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : ListenerSet.Event, SessionStub.SessionTask, Mapper, Condition, EmitterSource {
    /**
     * Bridges a DataFlow into the emitter by launching a FlowCollectTask in the app scope, then
     * stores a handle wrapping the launched job on the emitter so the job's cancellation is
     * reachable through it.
     */
    override fun subscribe(emitter: CreateStream.Emitter) {
        val t = target as DataFlow
        val context = DispatcherPool.unconfined.plus(EmptyContext.INSTANCE)
        val start = StartMode.ATOMIC
        val task = FlowCollectTask(t, emitter, null)
        val job = Builders.launch(AppScope.INSTANCE, context, start, task)
        val cancellable = JobCancellable(job)
        DisposableSlots.set(emitter, CancellableHandle(cancellable))
    }

    /**
     * Adds target as a one-item read-only list for the given controller; seq is not used, and
     * addItems' result is returned as is.
     */
    override fun run(sessionImpl: SessionImpl, controller: Session.ControllerInfo?, seq: Int): Any? {
        return sessionImpl.addItems(controller, ReadOnlyList.of(target as MediaItem))
    }

    /**
     * Each listener gets onMediaMetadataChanged with a value read through target's outer-instance
     * reference at the time of the call.
     */
    override fun invoke(o: Any?) {
        val t = target as androidx.media3.exoplayer.d_2.a_2
        val listener = o as Player.Listener
        listener.onMediaMetadataChanged(t.`this$0`.N)
    }

    /**
     * Kind 17 needs a SkipPredicate and the fallback a StreamFunction, while the other listed
     * kinds all take an Invokable; any unlisted kind, such as 0, reaches the text-track filter.
     */
    override fun test(o: Any?): Boolean {
        return when (kind) {
            8 -> {
                val t = target as Invokable
                PromoEventBeaconingPlugin.filterPromoEvent(t, o)
            }
            9 -> {
                val t = target as Invokable
                NielsenDcrPlugin.filterNielsenEvent(t, o)
            }
            10 -> {
                val t = target as Invokable
                CastEventObserverImpl.filterCastEvent(t, o)
            }
            13 -> {
                val t = target as Invokable
                InstrumentationReporterSinkNetwork.filterInstrumentationEvent(t, o)
            }
            14 -> {
                val t = target as Invokable
                ErrorOverlayViewModel.filterErrorEvent(t, o)
            }
            16 -> {
                val t = target as Invokable
                TrackSelectionOverlayViewModel.filterTrackEvent(t, o)
            }
            17 -> {
                val t = target as SkipPredicate
                AdSkipModule.filterSkipEvent(t, o)
            }
            else -> {
                val t = target as StreamFunction
                TextTrackManager.filterTextTrackEvent(t, o)
            }
        }
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            2 -> {
                val t = target as MetricPublisher
                val pair = o as ValuePair
                // Both casts fail on null, so the pair must carry a list first and an
                // SdkConfiguration second.
                val metricContexts = pair.first as List<Any?>
                val config = pair.second as SdkConfiguration
                val items: Iterable<Any?> = metricContexts
                val bufferSize = TimedFlow.bufferSize
                Checks.requireNonNull(items, "source is null")
                // Every context in the list is mapped by one ContextMapper sharing the publisher
                // and config, and flatMap merges the resulting inner flows; e.g. three contexts
                // give three inner flows feeding one output.
                IterableFlow<Any?>(items).flatMap(ContextMapper(t, config))
            }
            3 -> {
                val t = target as EventTrackerImpl
                val options = o as OptionalValue
                EventTrackerImpl.b(t, options)
            }
            4 -> {
                val t = target as Invokable
                BuildHttpRequestRetryQueueKt.mapRetryEvent(t, o)
            }
            5 -> {
                val t = target as InputEventMapper
                ModuleInputEventObservableExtKt.mapInputEvent(t, o)
            }
            6 -> {
                val t = target as StreamFunction
                BuildErrorSchemaObservableKt.mapErrorEvent(t, o)
            }
            7 -> {
                val t = target as Invokable
                BuildComscoreEventObservableKt.mapComscoreEvent(t, o)
            }
            11 -> {
                val t = target as Invokable
                RemotePlayerStatusHandler.mapRemoteStatus(t, o)
            }
            12 -> {
                val t = target as StreamFunction
                PlaybackProgressEventsDispatcher.mapProgressEvent(t, o)
            }
            15 -> {
                val t = target as StreamFunction
                SkipSectionOverlayViewModel.mapSkipSection(t, o)
            }
            18 -> {
                val t = target as DcrFunction
                PlayerAdapter.mapAdapterEvent(t, o)
            }
            19 -> {
                val t = target as EngineRunner
                val engine = o as Engine
                // The engine's task starts only from the first event of the runner's engine event
                // stream, taken as a single.
                val active = t.engineEvents.observe().firstOrError()
                val factory = EngineTask(t, engine)
                // subscribeOn(io) wraps the flat-mapped single before the map, so subscription
                // work for EngineTask runs on the io scheduler.
                val single = FlatMappedSingle<Any?, Any?>(active, factory).subscribeOn(SchedulerPool.io)
                val events = TaskDispatcher(14, engine)
                // The result is mapped through TaskDispatcher kind 14 bound to the same engine,
                // and this single is what CallbackDispatcher.transform flattens.
                MappedSingle<Any?, Any?>(single, events)
            }
            else -> {
                val s = target as ScriptProvider
                // o must be a Throwable although only the script provider is used. The maybe
                // script is mapped with ScriptToMaybe, EmptyMaybeFactory is passed to getOrElse as
                // the alternative, and the result is cast to MaybeStream.
                val error = o as Throwable
                Options.getOrElse(
                    s.maybeScript.map(ScriptToMaybe.INSTANCE),
                    EmptyMaybeFactory.INSTANCE
                ) as MaybeStream
            }
        }
    }
}
