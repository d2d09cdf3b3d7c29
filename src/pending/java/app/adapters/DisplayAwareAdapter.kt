/*
 * Bundles many unrelated callbacks into one class. An instance holds an int kind and an untyped
 * target, and every method casts target to the type its branch needs before acting on it. Kind
 * matters only inside the one- and two-argument apply and test methods, where any value that is
 * not listed falls to the else branch. A target of the wrong type fails with ClassCastException
 * when the method is called, not when the instance is built. onDisplayChanged is not an override,
 * so it runs only when called directly, and it needs a VideoFrameReleaseHelper target.
 */
package app.adapters

import app.adapters.h2_2
import android.util.Log
import android.view.Display
import com.veltavo.adtech.common.PairedCallFunction
import com.veltavo.adtech.common.applyJobMapper
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.coordinator.observables.BrainStateFunction
import com.veltavo.adtech.core.coordinator.observables.invokeReducer
import com.veltavo.adtech.core.modules.events.applyStreamOutputMapper
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModuleFunction
import com.veltavo.adtech.nielsen.dcr.module.ComscoreMapper
import com.veltavo.adtech.sdk.comscore.plugin.mapToBooleanResult
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveInStreamEventsUseCaseImpl
import com.veltavo.adtech.sdk.openmeasurement.repository.OpenMeasurementRepositoryImpl
import com.veltavo.adtech.sdk.playerservices.invokeFunctionPredicate
import com.veltavo.player.cast.CastEventObserverImpl
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import app.events2.UserIdAndSessionId
import instream.InStreamEventsFunction
import measurement.OpenMeasurementMapper
import playeradapter.PerStreamMapper

/**
 * Runs one of several callbacks against [target]; [kind] picks the one to run.
 */
class DisplayAwareAdapter(
    val kind: Int,
    val target: Any
) : v3.p_2.a_2<Any>, b6.e3_2.e_2<Any, b6.g0_2>, xu.o_2<Any, Any>, xu.c_2<Any, Any, Any>, xu.p_2<Any> {

    // Derives the vsync timing from the display's refresh rate, or clears it when there is no display.
    fun onDisplayChanged(display: Display?) {
        val vfrHelper = target as VideoFrameReleaseHelper
        if (display != null) {
            // The period is in nanoseconds and toLong truncates it: at 60 Hz, 1E09 / 60 gives
            // 16,666,666.
            vfrHelper.j = (1E09 / display.refreshRate).toLong()
            // k is 80% of j, and multiplying before dividing keeps the Long arithmetic exact, so
            // 16,666,666 gives 13,333,332.
            vfrHelper.k = vfrHelper.j * 80L / 100L
            return
        }
        Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        // Both fields get the same fixed negative value instead of a derived timing, so nothing
        // from the previous display is kept.
        vfrHelper.j = -9223372036854775807L
        vfrHelper.k = -9223372036854775807L
    }

    override fun apply(p1: Any): Any {
        // Kind picks the mapper. Any kind not listed, 0 included, pairs target as
        // UserIdAndSessionId with p1, so a p1 that is not a List throws.
        return when (kind) {
            2 -> OpenMeasurementRepositoryImpl.mapToOpenMeasurementSession(target as OpenMeasurementMapper, p1)
            3 -> applyJobMapper(target as PairedCallFunction, p1)
            5 -> applyStreamOutputMapper(target as PairedCallFunction, p1)
            6 -> mapToBooleanResult(target as ComscoreMapper, p1)
            10 -> PlayerAdapter.invokePerStreamMapper(target as PerStreamMapper, p1)
            else -> {
                val userIdAndSessionId = target as UserIdAndSessionId
                val list = p1 as List<*>
                Pair(userIdAndSessionId, list)
            }
        }
    }

    /**
     * Passes session.k, session.t(controller) and target as the rating to session.e.onSetRating.
     * The result goes to mj.a_2.e with a message and is then returned.
     */
    override fun b(session: b6.g0_2, controller: b6.q_2.d_2, sequence: Int): Any {
        val rating = target as s3.b0_2
        val subScore: xk.p_2<b6.n3_2> = session.e.onSetRating(session.k, session.t(controller), rating)
        mj.a_2.e(subScore, "Callback.onSetRating must return non-null future")
        return subScore
    }

    override fun invoke(p1: Any) {
        // Sends the value read through target's l() to the listener given as p1, through
        // onIsPlayingChanged.
        val playbackInfo = target as h2_2
        (p1 as s3.z_2.c_2).onIsPlayingChanged(playbackInfo.l())
    }

    override fun test(rawData: Any): Boolean {
        // Kind 7 uses invokeFunctionPredicate. Every other kind uses the buffer-stop filter, so
        // target must then be an OpenMeasurementMapper.
        return when (kind) {
            7 -> invokeFunctionPredicate(target as VideoViewModuleFunction, rawData)
            else -> CastEventObserverImpl.bufferStopFilter(target as OpenMeasurementMapper, rawData)
        }
    }

    override fun apply(p1: Any, p2: Any): Any {
        return when (kind) {
            // Kind 4 needs p1 to be a BrainState. Other kinds pass p1 and p2 on without casting
            // them.
            4 -> invokeReducer(target as BrainStateFunction, p1 as BrainState, p2)
            else -> ObserveInStreamEventsUseCaseImpl.mapWithOptionalResult(target as InStreamEventsFunction, p1, p2)
        }
    }
}
