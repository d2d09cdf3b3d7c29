/*
 * Adapts a single delegate object to several functional interfaces: tester, mapper, consumer and
 * task continuation. Each method casts the delegate to the type it needs and forwards to one
 * helper or operation. Only the single-argument apply reads kind to choose its branch. Every other
 * method assumes one fixed delegate type. A kind or delegate that doesn't match is not checked at
 * construction; it fails with a ClassCastException when the method is called.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.nielsen.dcr.module.DcrMapper
import com.veltavo.adtech.sdk.compat.FunctionDispatcher
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePluginMapper
import com.veltavo.adtech.sdk.comscore.plugin.InitialMediaState
import com.veltavo.adtech.sdk.gemius.GemiusPlugin
import com.veltavo.adtech.sdk.gemius.IndexedCallbackDispatcher
import com.veltavo.adtech.verizon.ping.module.BuildPingEventObservableKt
import com.veltavo.adtech.verizon.ping.module.ScanStatePingMapper
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.google.android.gms.tasks.Task
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import combinedtasks.CombinedTaskContinuation
import combinedtasks.TaskPairSource
import consumers.ItemConsumer
import eventstore.StoredEvent
import functions.BiMapper
import functions.BiTester
import functions.Mapper
import functions.Tester
import lists.ItemList
import model.Entry
import taskflow.TaskContinuation
import taskflow.TaskUtils
import java.util.LinkedHashSet

/**
 * Implements several functional interfaces around [delegate]; the single-argument mapping
 * picks its callback by [kind].
 */
class CallbackAdapter(val kind: Int, val delegate: Any) :
    BiTester<Any, Any>, BiMapper<Any, Any, Any>, Mapper<Any, Any>, Tester<Any>, ItemConsumer<Any>, TaskContinuation<Any, Any> {
    /**
     * The delegate must be a TaskPairSource. Both tasks are fetched first and stored in order,
     * first then second, for whenAll. The same t1 and t2 are also handed to
     * CombinedTaskContinuation so it can read each result on its own. p0 is not used.
     */
    override fun awaitBothTasks(p0: Any): Task<Any> {
        val ants = arrayOfNulls<Task<*>>(2)
        val e = delegate as TaskPairSource
        val t1 = e.firstSource.fetchTask()
        ants[0] = t1
        val t2 = e.secondSource.fetchTask()
        ants[1] = t2

        // The combined task is chained with CombinedTaskContinuation on the delegate's executor.
        return TaskUtils.whenAll(ants).h(e.executor, CombinedTaskContinuation(e, t1, t2))
    }

    /**
     * The delegate must be an ItemList.Builder of Entry, so any accepted value that is not an
     * Entry throws.
     */
    override fun accept(p0: Any) {
        (delegate as ItemList.Builder<Entry>).add(p0 as Entry)
    }

    override fun apply(p0: Any): Any {
        // Kinds 2, 3, 5, 7 and 8 have their own branches. Any other kind, including 0, 1, 4 and 6,
        // falls to the DcrMapper branch.
        return when (kind) {
            2 -> ComscorePlugin.mapToString(delegate as ComscorePluginMapper, p0)
            3 -> GemiusPlugin.invokeStreamMapper(delegate as IndexedCallbackDispatcher, p0)
            5 -> CastEventObserverImpl.playEventMapper(delegate as FunctionDispatcher, p0)
            7 -> DefaultPlayerTimeConverter.mapLiveContentFlag(delegate as IndexedCallbackDispatcher, p0)
            8 -> {
                val sendingEventIds = delegate as LinkedHashSet<Long>
                val allEvents = p0 as List<StoredEvent>
                // Filtering and marking happen under one lock on the shared id set, so two batches
                // handled at the same time cannot both return the same id.
                synchronized(sendingEventIds) {

                    // The filter runs before the ids are added and keeps input order. Two events
                    // with the same new id in one batch are therefore both returned. Example: the
                    // set is {1} and the batch has ids 1, 2, 2. The result is both id 2 events,
                    // and the set becomes {1, 2}.
                    val list = allEvents.filterNot {
                        sendingEventIds.contains(it.id)
                    }

                    // Add all event ids to the set of sending event ids in a thread-safe manner
                    sendingEventIds.addAll(allEvents.map { it.id })

                    // Return only the events that weren't already being sent
                    list
                }
            }
            else -> EPGContentMetaDataUpdater.applyFetchNextAiring(delegate as DcrMapper, p0)
        }
    }

    override fun apply(p0: Any, p1: Any): Any {
        // The two-argument apply ignores kind. Its first argument must be an InitialMediaState.
        return BuildComscoreEventObservableKt.reduceMediaState(delegate as StreamSegmentReducer, p0 as InitialMediaState, p1)
    }

    override fun test(p0: Any): Boolean {
        // Ignores kind. The delegate must be a ScanStatePingMapper.
        return BuildPingEventObservableKt.passesSendFilter(delegate as ScanStatePingMapper, p0)
    }

    override fun test(p0: Any, p1: Any): Boolean {
        // Ignores kind. The delegate must be a StreamSegmentReducer.
        return ServerSideAdOverlayViewModel.filterPair(delegate as StreamSegmentReducer, p0, p1)
    }
}
