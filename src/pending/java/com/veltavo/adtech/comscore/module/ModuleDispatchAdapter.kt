/*
 * Implements six functional interfaces in one class: kind chooses the handler inside the
 * one-argument apply and test, while then, transform, value and the two-argument apply each use
 * one fixed handler and ignore kind. The caller must pair each kind with the target type its
 * branch casts to, or the call throws ClassCastException. Most branches forward to static helpers
 * on other modules. The inline branches build a deferred engine update, finish remote settings
 * activation and rate biometric support.
 */
package com.veltavo.adtech.comscore.module

import android.util.Log
import androidx.biometric.BiometricManager
import com.veltavo.adtech.adsparx.module.IndexedDispatchFunction
import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt
import com.veltavo.adtech.core.coordinator.observables.CoordinatorEventFunction
import com.veltavo.adtech.eventstreams.module.observables.BuildAdBreakEventStreamObservableKt
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.common.models.timeline.extensions.TimelineOffsetFunctionDispatcher
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.b_2
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.overlay.beam.error.ui.ErrorUiEventCombiner
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import curves.CurveFunctions
import curves.CurveParameters
import curves.DoubleOperator
import delivery.StateDelivery
import device.DeviceInfo
import device.ValueSupplier
import engine.EngineCoordinator
import engine.EngineUpdateTask
import engine.SegmentEngine
import experiments.ExperimentException
import functions.PairCombiner
import functions.ValueMapper
import functions.ValuePredicate
import org.json.JSONException
import records.ValueQuad
import remotesettings.RemoteSettings
import remotesettings.RemoteSettingsException
import sources.DeferredSource
import tasks.TaskContinuation
import tasks.TaskResults
import tuples.ValuePair

/**
 * Functional adapter whose [kind] selects which captured callback in [target] is invoked.
 */
class ModuleDispatchAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : ValueMapper, ValuePredicate, PairCombiner, DoubleOperator, TaskContinuation, ValueSupplier {

    /**
     * Kinds 0, 1 and 8 map through indexed dispatch functions. Every other kind, including those
     * used by test such as 2, reaches the engine update branch.
     */
    override fun apply(t0: Any?): Any? = when (kind) {
        0 -> BuildComscoreEventObservableKt.mapValue(target as IndexedDispatchFunction, t0)
        1 -> BuildCoordinatorBrainKt.mapValue(target as IndexedDispatchFunction, t0)
        8 -> ActiveRangeSignalingModule.mapValue(target as IndexedDispatchFunction, t0)
        else -> {
            val temporalTimingUpdater = target as EngineCoordinator
            // The quad is expected as (SegmentEngine, map, LookalikeData, pair). The branch
            // returns a DeferredSource wrapping an EngineUpdateTask built from the coordinator and
            // the four parts, rather than updating the engine here.
            val playbackProgress = t0 as ValueQuad<*, *, *, *>
            val engine = playbackProgress.first as SegmentEngine
            val tpd = playbackProgress.second as Map<*, *>
            val lookalikes = playbackProgress.third as LookalikeData
            val segments = playbackProgress.fourth as ValuePair<*, *>
            DeferredSource(EngineUpdateTask(temporalTimingUpdater, engine, tpd, lookalikes, segments))
        }
    }

    /**
     * Clears the fetched settings cache and, once the activation task succeeded, passes the
     * activated container on to the experiment registry and the rollout subscribers.
     */
    override fun then(task: Task<*>): Any? {
        val remoteConfig = target as RemoteSettings
        // When task.n() is false, nothing is cleared or published and the continuation yields
        // false.
        return if (task.n()) {
            val fetchedCache = remoteConfig.fetchedCache
            // The cached task is replaced with a completed null result, and the stored file is
            // then deleted. Each step synchronizes on the object it changes, so it cannot
            // interleave with other code that locks the same object.
            synchronized(fetchedCache) {
                fetchedCache.cachedTask = TaskResults.forValue(null)
            }
            val storage = fetchedCache.storage
            synchronized(storage) {
                storage.context.deleteFile(storage.fileName)
            }
            // A null result from task.j() skips both the experiment and the rollout updates, but
            // the method still returns true.
            val container = task.j() as b_2?
            if (container != null) {
                val experimentsJson = container.d
                val experimentRegistry = remoteConfig.experimentRegistry
                if (experimentRegistry != null) {
                    try {
                        // A parse or registry failure is only logged, so rollout subscribers are
                        // still notified afterwards. With no registry, this step is skipped.
                        experimentRegistry.replaceAll(RemoteSettings.parseExperiments(experimentsJson))
                    } catch (e: JSONException) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                    } catch (e: ExperimentException) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                    }
                }
                val subscriptions = remoteConfig.rolloutSubscriptions
                try {
                    // One state object is built and queued on the executor once per subscriber,
                    // each delivery as its own StateDelivery task. A RemoteSettingsException from
                    // creating or queuing stops the loop and is only logged, so later subscribers
                    // miss this state.
                    val state = subscriptions.stateFactory.create(container)
                    for (subscriber in subscriptions.subscribers) {
                        subscriptions.executor.execute(StateDelivery(subscriber, state))
                    }
                } catch (e: RemoteSettingsException) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.",
                        e
                    )
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            true
        } else {
            false
        }
    }

    /**
     * Ignores kind and always evaluates the curve held in target at the given input.
     */
    override fun transform(value: Double): Double = CurveFunctions.evaluate(target as CurveParameters, value)

    /**
     * Kinds 2 to 5 and 7 have their own filters. Kind 6 and every other kind fall to the EPG
     * metadata filter.
     */
    override fun test(t: Any?): Boolean = when (kind) {
        2 -> BuildAdBreakEventStreamObservableKt.filterValue(target as IndexedDispatchFunction, t)
        3 -> DefaultPlayer.filterValue(target as IndexedDispatchFunction, t)
        4 -> RemotePlayerStatusHandler.filterValue(target as IndexedDispatchFunction, t)
        5 -> DefaultMultiviewMetadataUpdateNotifier.filterValue(target as IndexedDispatchFunction, t)
        7 -> SkipSectionOverlayViewModel.filterValue(target as CoordinatorEventFunction, t)
        else -> EPGContentMetaDataUpdater.filterValue(target as TimelineOffsetFunctionDispatcher, t)
    }

    /**
     * Reports biometric availability as a level from 0 to 3, where 3 means authentication can proceed.
     */
    override fun value(): Any? {
        val mActualizationDecider = target as DeviceInfo
        val canAuthenticate = BiometricManager.from(mActualizationDecider.context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        // For example, a device with a sensor but no enrolled biometrics reports
        // BIOMETRIC_ERROR_NONE_ENROLLED and yields 2. Any status not listed, such as an unknown
        // one, yields 0.
        return when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> 3
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> 2
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED, BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> 1
            else -> 0
        }
    }

    /**
     * The two-argument apply ignores kind and always combines through the player controls helper,
     * with target as the ErrorUiEventCombiner.
     */
    override fun apply(t: Any?, u: Any?): Any? =
        BasePlayerControlsViewModel.combineValues(target as ErrorUiEventCombiner, t, u)
}
