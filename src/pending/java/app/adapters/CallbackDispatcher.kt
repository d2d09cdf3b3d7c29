/*
 * Bundles many small callbacks in one class: kind and target pick the behaviour, and each
 * interface method casts target to the one type it needs before forwarding. Only the one-argument
 * apply and test branch on kind. The other methods ignore kind, so each kind must be paired with a
 * target of the matching type or the cast throws ClassCastException. transform hands upstream
 * items to PipelineDispatcher kind 19, which builds the per-engine single.
 */
package app.adapters

import cea.CaptionUtil
import combiners.Combiner3
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt
import com.veltavo.adtech.nielsen.dcr.module.PositionCombiner
import com.veltavo.adtech.sdk.ad.ui.viewmodel.repositories.PlayerEventsDataSource
import com.veltavo.adtech.sdk.brandedcontent.plugin.BuildDelayedEventObservableKt
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.compat.EventFunction
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl
import com.permutive.android.config.api.model.SdkConfiguration
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlay
import com.ralranex.player.overlay.beam.playercontrols.ControlsMapper
import engine.EngineRunner
import functions.BiMapper
import functions.Condition
import functions.Mapper
import functions.TriMapper
import jobs.JobHost
import lambdas.Transform
import metrics.MetricPublisher
import playercore.Player
import playerutil.ListenerSet
import playerutil.ParsableBytes
import polling.PollEvent
import polling.PollingSession
import reactive.EventStream
import reactive.StreamTransformer
import reactive.TimedFlow
import schedulers.SchedulerPool
import seiqueue.SeiQueue
import session.LegacyStub
import session.Session
import tasks.TaskRunner
import text.Cues
import tsreader.SeiReader
import tuples.ValuePair
import java.util.concurrent.TimeUnit

/**
 * Shared callback object; [kind] selects which of the bundled behaviours runs on [target].
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : ListenerSet.Event, LegacyStub.ControllerTask, Mapper, BiMapper, Condition, TriMapper,
    StreamTransformer, TaskRunner.Task, SeiQueue.SeiConsumer {
    /**
     * The nullable controller is forwarded with true as the fixed second argument.
     */
    override fun run(controller: Session.ControllerInfo?) {
        val t = target as LegacyStub
        t.controllerManager.update(controller, true)
    }

    /**
     * Every listener receives the same Cues instance held in target.
     */
    override fun invoke(o: Any?) {
        val t = target as Cues
        (o as Player.Listener).onCues(t)
    }

    /**
     * o must be a non-null Playback.Position, while o1 passes through uncast.
     */
    override fun apply(o: Any?, o1: Any?): Any? {
        val t = target as PositionCombiner
        val pos = o as Playback.Position
        return BuildNielsenPayloadObservableKt.combinePosition(t, pos, o1)
    }

    /**
     * Kinds other than 2, 3, 7, 9 and 12 all fall to the polling branch.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            2 -> {
                val t = target as MetricPublisher
                val pair = o as ValuePair
                val config = pair.second as SdkConfiguration
                // Seconds to wait are zero once the counter reaches config.n, else config.m; e.g.
                // n = 3 with counter 5 fires at once, and counter 1 with m = 10 waits ten seconds.
                val delaySecs =
                    if (t.counter.value() >= config.n) {
                        0L
                    } else {
                        config.m
                    }
                val unit = TimeUnit.SECONDS
                val bufferSize = TimedFlow.bufferSize
                // This computation-scheduler timer is the value returned for kind 2.
                TimedFlow.timer(delaySecs, unit, SchedulerPool.computation)
            }
            3 -> {
                val t = target as Transform
                BuildCoordinatorBrainKt.mapEvent(t, o)
            }
            7 -> {
                val t = target as EventFunction
                BuildComscoreEventObservableKt.mapCompatEvent(t, o)
            }
            9 -> {
                val t = target as EventFunction
                PlayerEventsDataSource.mapPlayerEvent(t, o)
            }
            12 -> {
                val t = target as ControlsMapper
                PingRepositoryImpl.mapPing(t, o)
            }
            else -> {
                // o must be a Long; TICK is recorded on the session state before poll runs, and
                // poll's result is the mapped value.
                val t = target as PollingSession
                val tick = o as Long
                t.state.update(PollEvent.TICK)
                t.poll()
            }
        }
    }

    /**
     * Kind 5 needs a Transform target, while 6 and every unlisted kind need an EventFunction, the
     * unlisted ones reaching the activity indicator filter.
     */
    override fun test(o: Any?): Boolean {
        return when (kind) {
            5 -> {
                val t = target as Transform
                BuildDelayedEventObservableKt.filterDelayedEvent(t, o)
            }
            6 -> {
                val t = target as EventFunction
                AdTechCompatPlugin.filterEvent(t, o)
            }
            else -> {
                val t = target as EventFunction
                PlayerActivityIndicatorOverlay.filterActivityEvent(t, o)
            }
        }
    }

    override fun apply(o: Any?, o2: Any?, o3: Any?): Any? {
        val t = target as Combiner3
        return ObserveStreamStartupEventsUseCaseImpl.combineStartupEvents(t, o, o2, o3)
    }

    /**
     * Each upstream item must be an Engine, and it is flat-mapped to the single that
     * PipelineDispatcher kind 19 builds with this same runner.
     */
    override fun transform(upstream: EventStream): EventStream {
        val t = target as EngineRunner
        return upstream.flatMapSingle(PipelineDispatcher(19, t))
    }

    override fun consume(timeUs: Long, buffer: ParsableBytes?) {
        CaptionUtil.consume(timeUs, buffer, (target as SeiReader).outputs)
    }

    /**
     * Starts the host's job and returns null, so the task yields no value.
     */
    override fun execute(): Any? {
        val t = target as JobHost
        val work = t.job
        work.start()
        return null
    }
}
