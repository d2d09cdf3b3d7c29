/*
 * Bundles unrelated callbacks behind one class. The kind number picks the delegate that the
 * two-argument apply, the one-argument apply or test passes its arguments to, and target is cast
 * to the type that delegate expects. invoke and a ignore kind and always act on target directly.
 * No branch checks a type before casting, so a target or argument of the wrong type for the chosen
 * kind fails with ClassCastException when the callback runs.
 */
package app.adapters

import ads.bootstrap.q_2
import com.braze.IBrazeEndpointProvider
import com.veltavo.adtech.core.coordinator.observables.e_2
import com.veltavo.adtech.core.modules.events.ModuleInputEventObservableExtKt
import com.veltavo.adtech.eventstreams.module.observables.BuildChapterEventStreamObservableKt
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin
import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt
import com.veltavo.adtech.ssaibeaconing.module.observables.ObserveSsaiBeaconsKt
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin
import java.util.concurrent.TimeUnit

/** Several small callbacks sharing one class; [kind] selects which one runs against [target]. */
class MultiFunction(
    val kind: Int,
    val target: Any?,
) : xu.c_2<Any?, Any?, Any?>, v3.p_2.a_2<Any?>, b6.a1_2.g_2, xu.p_2<Any?>, xu.o_2<Any?, Any?>, IBrazeEndpointProvider {
    /**
     * Only kind 4 reaches the Comscore builder; every other kind falls through to
     * ErrorOverlayViewModel.x.
     */
    override fun apply(a: Any?, b: Any?): Any? = when (kind) {
        4 -> BuildComscoreEventObservableKt.V(
            target as b00.t_2,
            a,
            b
        )
        else -> ErrorOverlayViewModel.x(
            target as com.ralranex.player.overlay.beam.error.ui.g_2,
            a,
            b
        )
    }

    /**
     * Passes the target's f value to the listener's onPlayerError, whatever the kind.
     */
    override fun invoke(listener: Any?) {
        val handle = target as a4.h2_2
        (listener as s3.z_2.c_2).onPlayerError(handle.f)
    }

    /**
     * Kinds 3 and 5 have their own predicates; all other kinds use
     * ObserveStreamStartupEventsUseCaseImpl.j.
     */
    override fun test(t: Any?): Boolean = when (kind) {
        3 -> BuildChapterEventStreamObservableKt.c(
            target as com.veltavo.adtech.common.network.a_2,
            t
        )
        5 -> NielsenDcrPlugin.e(
            target as com.veltavo.adtech.eventstreams.module.observables.l_2,
            t
        )
        else -> ObserveStreamStartupEventsUseCaseImpl.j(
            target as com.veltavo.adtech.common.network.a_2,
            t
        )
    }

    /**
     * The argument is ignored; only the object at g.t on the target receives seekToNext.
     */
    override fun a(value: q_2.d_2?) {
        (target as b6.a1_2).g.t.seekToNext()
    }

    override fun apply(t: Any?): Any? = when (kind) {
        2 -> ModuleInputEventObservableExtKt.x(
            target as com.veltavo.adtech.core.modules.events.a_2,
            t
        )
        6 -> ObserveSsaiBeaconsKt.g(
            target as com.veltavo.adtech.ssaibeaconing.module.observables.c_2,
            t
        )
        8 -> ProgressReportingPlugin.E(
            target as com.veltavo.adtech.sdk.compat.d_2,
            t
        )
        10 -> PlayerAdapter.z(
            target as e_2,
            t
        )
        12 -> {
            val media = target as mn.b2_2
            t as Long
            // Kind 12 requires t to be a Long and passes m a value of 5000 milliseconds, which is
            // 5 seconds.
            hv.o_2(
                media.n.c().m(5000L, TimeUnit.MILLISECONDS),
                null,
                xv.e0_2.a
            )
        }
        13 -> PingRepositoryImpl.e(
            target as com.veltavo.adtech.common.network.a_2,
            t
        )
        14 -> {
            val media = target as rn.a2_2
            t as Pair<*, *>
            val userId = t.first as String
            // Kind 14 expects a Pair of a String and any Number, so Pair("u1", 42) gives userId
            // "u1" and timestamp 42L. distinctUntilChanged drops consecutive equal mapped values
            // before rn.z1_2 sees them.
            val timestamp = (t.second as Number).toLong()

            media.d.a()
                .map(b6.d2_2(9))
                .distinctUntilChanged()
                .map(rn.z1_2(userId, timestamp))
        }
        else -> BuildOpenMeasurementEventObservableKt.r(
            target as com.veltavo.adtech.common.network.a_2,
            t
        )
    }
}
