/*
 * Holds three untyped fields that are read one way for a reactive user-state pipeline and another
 * way for a load-completed event. apply_2 fetches three single-shot sources from the provider,
 * combines them with the user state, and moves the results onto the engine's scheduler. invoke
 * reuses the same fields as event time, load info and media data.
 */
package app.events

import app.events.b_2
import engine.b2_2
import app.events2.i2_2
import tu.t_2
import wv.r_2
import xu.o_2

class LoadCompletedHandler(
    @JvmField val engineId: Any?,
    @JvmField val dispatcherProvider: Any?,
    @JvmField val event: Any?
) : v3.p_2.a_2<b_2>, o_2<r_2<*, *>, Any> {

    // Zips third-party data, lookalike data and connectivity for the given user state.
    override fun apply_2(userState: r_2<*, *>): Any {
        val provider = engineId as b2_2
        val engineScheduler = dispatcherProvider as mn.j_2
        val engine = event as mn.t0_2
        val userIdAndSessionId = userState.a as i2_2
        val userHasChanged = userState.b as Boolean
        // firstOrError takes only the first emission from each source and errors if the source
        // completes without emitting, so one empty source fails the whole combination.
        val thirdPartyData: t_2<Map<String, List<String>>> = provider.k.b().firstOrError()
        val lookalikeData = provider.j.a().firstOrError()
        val connectivity = provider.s.a().firstOrError()
        val connectivityMapper = cm.f_2(4)
        val isConnected = hv.m_2(connectivity, connectivityMapper)
        // The combiner is given the user ids and the changed flag here, so every combined result
        // carries this state.
        val combiner = mn.h1_2(userIdAndSessionId, userHasChanged)
        zu.b_2.b(thirdPartyData, "source1 is null")
        zu.b_2.b(lookalikeData, "source2 is null")
        // distinctUntilChanged drops results equal to the previous one, and observeOn moves
        // delivery onto the scheduler from engineScheduler.b() before the side effect runs.
        return t_2.t(zu.a_2.c_2(combiner), thirdPartyData, lookalikeData, isConnected).p()
            .distinctUntilChanged()
            .observeOn(engineScheduler.b())
            .doOnNext(fo.k(1, provider, engine))
    }

    /**
     * These casts read the constructor fields as event data, unlike apply_2 above.
     */
    override fun invoke(target: b_2) {
        val eventTime = engineId as b_2.a_2
        val loadInfo = dispatcherProvider as l4.q_2
        val mediaLoadData = event as l4.t_2
        target.onLoadCompleted(eventTime, loadInfo, mediaLoadData)
    }
}
