/*
 * Adapts one target object to several reactive, listener and factory interfaces; kind chooses
 * among delegates inside apply and test, and each method casts target to the type it expects. Most
 * branches hand target and the inputs to a static helper; two build pipelines of their own. Kind 9
 * reads stored usage rows and passes each non-empty batch on to a completion, and kind 13 gathers
 * five single values and combines them with a script. kind and target are fixed at construction,
 * and no other state is kept.
 */
package app.adapters

import android.content.Context
import android.content.pm.PackageManager

import ScriptResultCombiner

import app.ads.MeasurementSession

import ads.bootstrap.TaskDispatcher

import adsession.SessionHandler

import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.common.network.NetworkHandler
import com.veltavo.adtech.common.network.NetworkTransform
import com.veltavo.adtech.common.network.RangeMapper
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.adapter.StreamingAnalyticsFactory
import com.veltavo.adtech.comscore.bootstrap.buildStreamingAnalytics
import com.veltavo.adtech.core.coordinator.observables.isCoordinatorEvent
import com.veltavo.adtech.nielsen.dcr.module.NielsenDCRModule
import com.veltavo.adtech.nielsen.dcr.module.NielsenDcrState
import com.veltavo.adtech.sdk.brandedcontent.plugin.DelayedEventState
import com.veltavo.adtech.sdk.brandedcontent.plugin.combineDelayedEvent
import com.veltavo.adtech.sdk.brightline.observables.mapBrightLineEvent
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl
import com.veltavo.adtech.sdk.openmeasurement.plugin.OpenMeasurementPlugin
import com.veltavo.adtech.sdk.sonic.SonicGpsPlaybackRequestExtraParameterProviderImpl
import com.veltavo.adtech.sdk.sonic.SonicParameters
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.google.android.exoplayer2.Player
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlay

import deviceinfo.AppInfoSource
import deviceinfo.ValueSupplier

import eventutil.EventFlags
import eventutil.ListenerQueue

import io.UsageQueryCallable

import mediaplayer.PlayerContract
import mediautil.ListenerHub

import playercompat.PlayerEventCombiner

import roomsupport.RoomQuery
import roomsupport.RxRoomSupport

import rx.SingleResult
import rxcompletion.EmptyCompletion
import rxflow.FlowFilter
import rxflow.FlowMap
import rxflow.FlowPeek
import rxfunctions.PairMapper
import rxfunctions.QuadMapper
import rxfunctions.ValueCondition
import rxfunctions.ValueMapper
import rxinternal.FunctionDefaults
import rxlogging.RxLogging
import rxsingle.SingleTransform

import scripting.ConnectivityMapper
import scripting.ScriptRequestBuilder

import stdlib.Signal

import tpdusage.UsagePublisher

/**
 * Only the one- and two-argument apply methods and test read kind; the other methods depend on
 * target alone.
 */
class PlayerEventHandler(val kind: Int, val target: Any?) :
    ListenerHub.Action, ValueMapper, ValueCondition, PairMapper, QuadMapper,
    StreamingAnalyticsFactory, ValueSupplier, ListenerQueue.IterationFinished {

    /**
     * All four values are passed on unchanged with target as the combiner, whatever kind is.
     */
    override fun apply(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        return PlayerAdapter.combinePlayerEvents(this.target as PlayerEventCombiner, first, second, third, fourth)
    }

    override fun build(): StreamingAnalytics {
        return buildStreamingAnalytics(this.target as ComscoreMetadata)
    }

    /**
     * Example: kind 3 with a NielsenDcrState target maps input through mapNielsenEvent; any kind
     * without its own branch goes to the time converter and needs a NetworkTransform target.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            1 -> OpenMeasurementPlugin.mapMeasurementEvent(this.target as MeasurementSession, input)

            3 -> NielsenDCRModule.mapNielsenEvent(this.target as NielsenDcrState, input)

            7 -> AdSkipModule.mapSkipEvent(this.target as NetworkTransform, input)

            9 -> {
                val publisher = this.target as UsagePublisher
                // Input must be a non-null Boolean; a null input throws NullPointerException at
                // this cast.
                val isValid = input as Boolean
                // Stored usages are only read and published while enabled.
                when (isValid) {
                    false -> EmptyCompletion.INSTANCE

                    true -> {
                        val dao = publisher.dao
                        // Rows are read in ascending time order, so batches reach the later steps
                        // sorted by their time column.
                        val query = RoomQuery.acquire(
                            0,
                            "\n        SELECT * from tpd_usage \n        ORDER BY time ASC\n        ",
                        )
                        val usages = RxRoomSupport.createFlowable(
                            dao.database,
                            true,
                            arrayOf("tpd_usage"),
                            UsageQueryCallable(dao, query),
                        )
                        val observed = FlowPeek(usages, FunctionDefaults.noOp, NetworkHandler(3, publisher))
                        val mapped = FlowMap(observed, MapHandler(1))
                        // ReactiveHelper's test drops empty lists, so when no usage rows remain,
                        // nothing reaches the logging step or TaskDispatcher.
                        val nonEmpty = FlowFilter(mapped, ReactiveHelper(3))
                        RxLogging.logged(nonEmpty, publisher.logger, "Attempting to publish usages")
                            .flatMapCompletion(TaskDispatcher(9, publisher))
                    }
                }
            }

            10 -> mapBrightLineEvent(this.target as RangeMapper, input)

            13 -> {
                val builder = this.target as ScriptRequestBuilder
                val script = input as String
                // firstOrError takes only the first value of each stream. A stream that completes
                // without a value fails its single, and that failure fails the whole zip.
                val sessionId = builder.sessionIdProvider.sessionIdObservable().firstOrError()
                // The session id is mapped through SessionHandler(12, builder) before it joins the
                // zip.
                val session = SingleTransform(sessionId, SessionHandler(12, builder))
                val thirdPartyData = builder.thirdPartyDataProcessor.dataObservable().firstOrError()
                val lookalike = builder.lookalikeProvider.lookalikeData().firstOrError()
                val connectivity = builder.networkConnectivityProvider.connectivityObservable()
                    .map(ConnectivityMapper(0)).firstOrError()
                val config = builder.configProvider.configuration()
                    .map(android.support.v4.media.a_2(4)).firstOrError()
                // The zip waits until all five singles succeed, then passes their values together
                // with the script text to ScriptResultCombiner.
                SingleResult.zip(session, thirdPartyData, lookalike, connectivity, config, ScriptResultCombiner(script))
            }

            else -> DefaultPlayerTimeConverter.convertPlayerTime(this.target as NetworkTransform, input)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Any?) {
        // Only the List type is checked at runtime, not its elements, so target just needs to be a
        // List; the callback receives it as the cue list.
        val cues = this.target as List<Nothing>
        (listener as PlayerContract.Callback).onCues(cues)
    }

    override fun invoke(listener: Any?, flags: EventFlags) {
        // Gives the listener the target player and the flags, wrapped in the type its onEvents
        // expects.
        val player = this.target as com.google.android.exoplayer2.b_2
        val playerListener: Player.b_2 = listener as Player.b_2
        playerListener.onEvents(player, Player.c_2(flags))
    }

    /**
     * Every branch needs a RangeMapper target. Kinds 2 and 6 have their own predicates, and every
     * other kind is treated as a startup-event check.
     */
    override fun test(input: Any?): Boolean {
        return when (kind) {
            2 -> isCoordinatorEvent(this.target as RangeMapper, input)
            6 -> PlayerControlsOverlay.isControlsEvent(this.target as RangeMapper, input)
            else -> ObserveStreamStartupEventsUseCaseImpl.isStartupEvent(this.target as RangeMapper, input)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun value(): Any? {
        val source = this.target as AppInfoSource
        val applicationContext: Context = source.context
        return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).packageName
    }

    override fun apply(first: Any?, second: Any?): Any? {
        return when (kind) {
            // Kind 4 requires first to be a Signal and passes second through; every other kind
            // hands both values unchanged to combineParameters.
            4 -> combineDelayedEvent(this.target as DelayedEventState, first as Signal, second)

            else -> SonicGpsPlaybackRequestExtraParameterProviderImpl.combineParameters(
                this.target as SonicParameters,
                first,
                second,
            )
        }
    }
}
