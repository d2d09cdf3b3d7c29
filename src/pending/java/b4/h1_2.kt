/*
 * Works as a function whose branch is picked by a, and as a listener callback. Each branch casts
 * the captured values b and c to its own types. invoke ignores a and always reports onAudioEnabled
 * with b and c.
 */
package b4

import com.permutive.android.config.api.model.SdkConfiguration

/**
 * Callbacks that share two captured values; [a] selects which function [apply_2] runs.
 */
class h1_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) :
    v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {

    @Throws(Exception::class)
    override fun apply_2(o: Any?): Any? {
        // Any a other than 1 or 2 falls to the else branch; l_2 passes 3, for example.
        return when (a) {
            1 -> {
                val attempt = b as kotlin.jvm.internal.e0_2
                val outer = c as fo.n_2
                @Suppress("UNCHECKED_CAST")
                val retryStream = o as tu.f_2<Any?>
                retryStream.l(s_2(2, attempt, outer))
            }
            2 -> {
                val outer = b as go.s_2
                @Suppress("UNCHECKED_CAST")
                val lastUserId = c as kotlin.jvm.internal.g0_2<Any?>
                val pair = o as wv.r_2<*, *>
                val userIdAndQueryStates = pair.a as wv.r_2<*, *>
                val config = pair.b as SdkConfiguration
                val userId = userIdAndQueryStates.a as String
                val queryStates = userIdAndQueryStates.b as Map<*, *>
                val current = h7.h.b(outer.a.get())
                val userFilter = go.o_2(userId, 0)
                val filtered = current.a(h7.e_2(userFilter))
                // Flags whether the user differs from the one seen last time.
                val userChanged = userId != lastUserId.a
                // Stores this userId so that the next emission compares against it; a repeat of
                // the same userId then yields false.
                lastUserId.a = userId
                h7.l_2(queryStates, h7.h.a(filtered, go.n_2(userId, 0)), config, userChanged)
            }
            else -> {
                val outer = b as ho.d_2
                val maxEvents = c as Int?
                @Suppress("UNCHECKED_CAST")
                val events = o as List<Any?>
                // Bundles outer, the possibly null maxEvents and the incoming events into one
                // callable.
                val eventsCallable = ho.c_2(outer, maxEvents, events)
                // The callable is passed to hv.k to build the next step.
                hv.k(eventsCallable)
            }
        }
    }

    override fun invoke(o: Any?) {
        val eventTime = b as b_2.a_2?
        val counters = c as a4.h?
        (o as b_2).onAudioEnabled(eventTime, counters)
    }
}
