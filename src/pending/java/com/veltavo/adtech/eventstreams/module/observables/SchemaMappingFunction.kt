/*
 * Like its sibling selectors, it dispatches one untyped argument to a branch fixed at construction
 * and casts the argument to the type that branch expects. Branch 7 rebuilds a k from a list of
 * saved elements. Required elements are unwrapped with !!. Optional ones become null when saved as
 * false or null. The remaining branches forward to single calls on playback, cast, DRM and
 * analytics types.
 */
package com.veltavo.adtech.eventstreams.module.observables

import p1.h
import p1.k

/**
 * Invokes one of several mapping functions, selected by [function].
 */
@Suppress("unused", "UNUSED_PARAMETER", "UNCHECKED_CAST")
class SchemaMappingFunction(@JvmField val function: Int) : (Any?) -> Any? {

    /**
     * Every selector outside 0 to 7 ends in the JsonUtils configureJson branch.
     */
    override fun invoke(p1: Any?): Any? = when(function) {

        0 ->
            com.veltavo.adtech.eventstreams.module.observables.unwrapObservable(p1 as wv.r_2<*, *>)

        1 ->
            com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin.isPausedOrBuffering(p1 as com.veltavo.player.common.events.PlaybackStateEvent)

        // A null argument fails the non-null Long cast instead of reaching toPlayheadPosition.
        2 ->
            com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin.toPlayheadPosition(p1 as kotlin.Long)

        3 ->
            com.veltavo.player.cast.CastEventObserverImpl.castStartedEmptyValue(p1 as com.veltavo.player.cast.events.CastEvent)

        4 ->
            com.veltavo.player.errors.mapDrmCryptoError(p1 as android.media.MediaCodec.CryptoException)

        5 ->
            com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter.identityObservable(p1 as tu.l_2<*>)

        6 ->
            com.veltavo.adtech.comscore.adapter.ComscoreAdapterImpl.logEvent(p1 as com.veltavo.adtech.comscore.module.ComscoreOutputEvent)

        7 -> {
            // Restores each saved element in order; optional elements saved as false or null stay null
            val it = p1 as List<*>
            // The first element is required and is held in a local so it can be compared before
            // the wrapper is chosen.
            val firstValue = (it[0].let { saved -> if (saved != null) h.b.a.invoke(saved) as q0.p_2 else null })!!.a
            // k takes fifteen arguments, and the sixth and last are always null, so list element 5
            // is never read. Element 6 is cast straight to String?, with no converter. Elements 0,
            // 1, 7 and 11 are required, and the list needs at least fourteen entries. For example,
            // a first value of 20 passes v1.b_2(20), while 16 passes the shared instance.
            k(
                // 16L maps to the predefined instance rather than a wrapped value
                if (firstValue != 16L) v1.b_2(firstValue) else v1.j_2.a_2.a,

                (it[1].let { saved -> if (saved != null) h.v.b.invoke(saved) as w1.n_2 else null })!!.a,

                it[2].let { saved -> if (saved == false || saved == null) null else h.m.b.invoke(saved) as q1.o_2 },

                it[3].let { saved -> if (saved == false || saved == null) null else h.t.b.invoke(saved) as q1.m_2 },

                it[4].let { saved -> if (saved == false || saved == null) null else h.u.b.invoke(saved) as q1.n_2 },

                null,

                it[6] as kotlin.String?,

                (it[7].let { saved -> if (saved != null) h.v.b.invoke(saved) as w1.n_2 else null })!!.a,

                it[8].let { saved -> if (saved == false || saved == null) null else h.n.b.invoke(saved) as v1.a_2 },

                it[9].let { saved -> if (saved == false || saved == null) null else h.k.b.invoke(saved) as v1.k },

                it[10].let { saved -> if (saved == false || saved == null) null else h.y.b.invoke(saved) as t1.b_2 },

                (it[11].let { saved -> if (saved != null) h.b.a.invoke(saved) as q0.p_2 else null })!!.a,

                it[12].let { saved -> if (saved == false || saved == null) null else h.j.b.invoke(saved) as v1.h },

                it[13].let { saved -> if (saved == false || saved == null) null else h.o.b.invoke(saved) as q0.d0_2 },

                null
            )
        }

        else ->
            com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils.configureJson(p1 as g00.e_2)
    }
}
