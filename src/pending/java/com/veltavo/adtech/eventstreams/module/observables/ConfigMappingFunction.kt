/*
 * Wraps several unrelated one-argument calls behind one function object; the integer given at
 * construction picks which branch runs on every call. The untyped argument is cast to the type
 * that branch expects, so passing the wrong kind of value for a selector throws
 * ClassCastException. Branch 4 rebuilds an f_2 from a list of nine saved elements, restoring each
 * one through its own converter.
 */
package com.veltavo.adtech.eventstreams.module.observables

import p1.f_2
import p1.g_2
import p1.h
import p1.j_2

/**
 * Invokes one of several mapping functions, selected by [function].
 */
@Suppress("unused", "UNUSED_PARAMETER", "UNCHECKED_CAST")
class ConfigMappingFunction(@JvmField val function: Int) : (Any?) -> Any? {

    /**
     * The selector is matched on each call, so one class serves many call sites; any value other
     * than 0 to 4, negatives included, reaches the configureJson branch.
     */
    override fun invoke(p1: Any?): Any? = when(function) {

        0 ->
            com.veltavo.adtech.eventstreams.module.observables.hasObservable(p1 as wv.r_2<*, *>)

        1 ->
            com.veltavo.adtech.sdk.comscore.plugin.`isNotMediaChanged`(p1 as com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginOutputEvent)

        2 ->
            com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin.isPlayingEvent(p1 as com.veltavo.player.common.events.PlaybackStateEvent)

        3 ->
            com.veltavo.player.cast.CastEventObserverImpl.isCastStarted(p1 as com.veltavo.player.cast.events.CastEvent)

        4 -> {
            // Restores each saved element in order; optional elements saved as false or null stay null
            val it = p1 as List<*>
            // Elements 0, 1, 2, 6 and 7 are required: a null there (or false for element 6) makes
            // !! throw NullPointerException. The list needs at least nine entries, or indexing
            // throws IndexOutOfBoundsException.
            f_2(
                (it[0].let { saved -> if (saved != null) h.q.b.invoke(saved) as v1.g_2 else null })!!.a,

                (it[1].let { saved -> if (saved != null) h.r.b.invoke(saved) as v1.i else null })!!.a,

                (it[2].let { saved -> if (saved != null) h.v.b.invoke(saved) as w1.n_2 else null })!!.a,

                it[3].let { saved -> if (saved == false || saved == null) null else h.l.b.invoke(saved) as v1.l_2 },

                it[4].let { saved -> if (saved == false || saved == null) null else j_2.a.b.invoke(saved) as g_2 },

                it[5].let { saved -> if (saved == false || saved == null) null else h.A.b.invoke(saved) as v1.e_2 },

                (it[6].let { saved -> if (saved == false || saved == null) null else j_2.c.b.invoke(saved) as v1.d_2 })!!.a,

                (it[7].let { saved -> if (saved != null) h.s.b.invoke(saved) as v1.c_2 else null })!!.a,

                it[8].let { saved -> if (saved == false || saved == null) null else j_2.d.b.invoke(saved) as v1.m_2 }
            )
        }

        else ->
            tv.milevex.videolib.adtech.AdTechConfigManager.configureJson(p1 as g00.e_2)
    }
}
