/*
 * Serves as one adapter for many single-method interfaces, and each method casts parameters to the
 * type it needs. The type code is consulted only by apply_2 and the two-argument apply, where it
 * picks the delegate. All other methods ignore type and call one fixed handler. A mismatch between
 * type and parameters fails with ClassCastException at the cast.
 */
package app.events

import app.events.b_2
import ads.bootstrap.a3_2
import ads.bootstrap.e3_2
import ads.bootstrap.g0_2
import ads.bootstrap.h3_2
import ads.bootstrap.q_2
import com.veltavo.adtech.common.ArgumentDispatchFunction
import com.veltavo.adtech.common.invokeMapping
import com.veltavo.adtech.comscore.module.ComscoreFunction
import com.veltavo.adtech.eventstreams.module.observables.invokeSentBeaconMapper
import com.veltavo.adtech.permutive.module.mapProgressToOptional
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.compat.CompatBoundFunction
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin
import com.veltavo.adtech.sdk.googlepal.DispatchingFunction
import com.veltavo.adtech.sdk.ticketstub.playerservices.TicketStubPlayerEventsImpl
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.ui.common.util.invokeDelayBiFunction
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import java.util.Date
import java.util.TimeZone

class MultiDispatchCallback(@JvmField val type: Int, @JvmField val parameters: Any?) :
    v3.p_2.a_2<b_2>, v3.h<h3_2>, e3_2.e_2<Any?>, cm.p_2, xu.o_2<Any?, Any?>,
    xu.c_2<Any?, Any?, Any?>, xu.p_2<Any?>, sk.e_2, y8.b_2 {

    /**
     * The parameters object is passed to the player's setPlaybackParameters.
     */
    override fun accept(player: h3_2) {
        val playbackParameters = parameters as s3.y_2
        player.setPlaybackParameters(playbackParameters)
    }

    override fun apply_2(value: Any?): Any? {
        // Types 4 to 9 and 12 pass value to a function-specific invoker, and each casts parameters
        // to the function type that invoker expects.
        when (type) {
            4 -> return invokeMapping(parameters as ArgumentDispatchFunction, value)
            5 -> return invokeSentBeaconMapper(parameters as ArgumentDispatchFunction, value)
            7 -> return LinearAdTrackingPlugin.invokeTrackingFunction(parameters as ComscoreFunction, value)
            8 -> return TicketStubPlayerEventsImpl.invokeTicketStubFunction(parameters as DispatchingFunction, value)
            9 -> return CastEventObserverImpl.invokeCastFunction(parameters as DispatchingFunction, value)
            12 -> return mapProgressToOptional(parameters as DispatchingFunction, value)
            // Type 13 only checks the types by casting, then returns value unchanged.
            13 -> {
                parameters as nh.d_2
                return value as nh.j_2
            }
            // Type 15 ignores the Boolean except for its cast and queries the repository's event
            // DAO for events without a user id, oldest first.
            15 -> {
                val repository = parameters as rn.b_2
                value as Boolean
                val eventDao = repository.a as sn.m_2
                val query = j6.j_2.a(
                    0,
                    "\n        SELECT * FROM events\n        WHERE userId is NULL\n        ORDER BY time ASC\n        "
                )
                val queryCallable = sn.j_2(eventDao, query)
                val queryObservable = j6.o_2(queryCallable)
                return hv.a_2(queryObservable)
            }
            else -> {
                val aliasSync = parameters as un.c_2
                val aliases = value as List<*>
                // The aliases are passed together with the holder's c.c() result, and the outcome
                // is then passed through e with f.c().
                return aliasSync.a(aliasSync.c.c(), aliases).e(aliasSync.f.c())
            }
        }
    }

    /**
     * The session, controller and sequence are forwarded to e3_2.V1, along with parameters as the
     * inner callback and a new a3_2 built from the controller and sequence.
     */
    override fun b(session: g0_2, controller: q_2.d_2, seq: Int): Any? =
        e3_2.V1(session, controller, seq, parameters as e3_2.e_2<*>, a3_2(controller, seq))

    /**
     * This method never returns normally, because it always throws an exception built from the
     * stored user id.
     */
    override fun e(): Any {
        val validUserId = parameters as String
        throw am.p_2(validUserId)
    }

    override fun invoke(target: b_2) {
        target.onDrmSessionReleased(parameters as b_2.a_2)
    }

    override fun test(value: Any?): Boolean =
        SkipSectionOverlayViewModel.testWithFunction(parameters as DispatchingFunction, value)

    // Offset of the default time zone from UTC, in minutes.
    override fun value(): Any {
        parameters as y8.f_2
        // getOffset includes daylight saving at the current instant, and integer division
        // truncates milliseconds to whole minutes; 19,800,000 ms gives 330.
        return TimeZone.getDefault().getOffset(Date().time) / 60000
    }

    /**
     * Type 6 goes to the compat bi-function, and every other type goes to the delay bi-function.
     */
    override fun apply(first: Any?, second: Any?): Any? =
        when (type) {
            6 -> AdTechCompatPlugin.invokeCompatBiFunction(parameters as CompatBoundFunction, first, second)
            else -> invokeDelayBiFunction(parameters as CompatBoundFunction, first, second)
        }
}
