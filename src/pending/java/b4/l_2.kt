/*
 * Works as a function whose branch is picked by a, and as a listener callback. b and c are cast
 * per branch. Branch 1 turns a pair of user/session and maxEvents into segments and then events.
 * The else branch gathers the script, state, session, events, data, connectivity and configuration
 * sources into one combined call. invoke ignores a and always reports onAudioAttributesChanged.
 */
package b4

import com.google.android.gms.internal.pal.od
import engine.b2_2
import app.events2.i2_2

/**
 * Callbacks that share two captured values; [a] selects which function [apply_2] runs.
 */
class l_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) :
    v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {

    override fun apply_2(o: Any?): Any? {
        // Any a other than 1 takes the else branch.
        return when (a) {
            1 -> {
                val outer = b as ho.d_2
                val thirdPartyData = c as Map<*, *>
                val pair = o as wv.r_2<*, *>
                val userIdAndSessionId = pair.a as i2_2
                val maxEvents = pair.b as Int?
                val segments = outer.g.filter(cm.e_2(8, userIdAndSessionId))
                    .map(unnamed.b_2(5))
                    .first(xv.e0_2.a)
                val segmentsMapper = ho.b_2(outer, thirdPartyData)
                val mapped = hv.m_2(segments, segmentsMapper)
                // Selector 3 sends h1_2 to its else branch, which builds ho.c_2 from outer,
                // maxEvents and the events it receives.
                val eventsStep = h1_2(3, outer, maxEvents)
                hv.h(mapped, eventsStep)
            }
            else -> {
                val outer = b as b2_2
                val engine = c as mn.t0_2
                val userIdAndSessionId = o as i2_2
                val script = outer.d.a().firstOrError()
                val logger = outer.v
                // Wraps the script source with the logger twice, once with the "fetching script"
                // label and once with mn.p1_2.g.
                val loggedScript = en.k.c(en.k.b(script, logger, "fetching script"), logger, mn.p1_2.g)
                val userId = userIdAndSessionId.a
                val stateCallable = mn.u0_2(outer, userId)
                val state = hv.k(stateCallable)
                val stateMapper = a1_2(userId, outer)
                val mappedState = hv.h(state, stateMapper)
                val sessionStep = en.l_2(1, outer, userIdAndSessionId)
                val withSession = hv.e_2(mappedState, sessionStep)
                val eventsStep = com.veltavo.adtech.nielsen.dcr.module.j_2(11, outer)
                val eventsAndQueryStates = hv.h(withSession, eventsStep)
                val thirdPartyData: tu.t_2<Map<String, List<String>>> = outer.k.b().firstOrError()
                val lookalikeData = outer.j.a().firstOrError()
                val connectivity = outer.s.a().firstOrError()
                // n1_2(3) maps a connection status to true unless it equals NOT_CONNECTED.
                val isConnected = n1_2(3)
                val connected = hv.m_2(connectivity, isConnected)
                val configuration = outer.e.a().firstOrError()
                val cacheSizeLimitMapper = d1.i0_2(6)
                val cacheSizeLimit = hv.m_2(configuration, cacheSizeLimitMapper)
                // Combines seven sources in a fixed argument order: script, events with query
                // states, third-party data, lookalike data, connection flag, cache size limit and
                // the wrapped user/session pair. .h(engine.b()) is then applied to the combined
                // result before mn.z0_2 receives it.
                val zipped = tu.t_2.q(
                    loggedScript,
                    eventsAndQueryStates,
                    thirdPartyData,
                    lookalikeData,
                    connected,
                    cacheSizeLimit,
                    od(userIdAndSessionId)
                ).h(engine.b())
                val engineStep = mn.z0_2(outer, engine)
                hv.e_2(zipped, engineStep)
            }
        }
    }

    override fun invoke(o: Any?) {
        val eventTime = b as b_2.a_2?
        val audioAttributes = c as s3.b_2?
        (o as b_2).onAudioAttributesChanged(eventTime, audioAttributes)
    }
}
