/*
 * Holds two captured values in one object that serves as a transformer, a function and a listener
 * callback. Each method casts a and b to its own types, so they must match the method actually
 * invoked.
 */
package b4

import java.util.concurrent.TimeUnit

/**
 * Callbacks that share two captured values; each interface method reads them as its own types.
 */
class n_2(@JvmField val a: Any?, @JvmField val b: Any?) :
    v3.p_2.a_2<Any?>, tu.y_2<Any?, Any?>, xu.o_2<Any?, Any?> {

    override fun a(upstream: tu.t_2<Any?>): tu.x<Any?> {
        val outer = a as fo.n_2
        val errorMessageFunc = b as lw.a_2<*>
        val errorHandler = fo.k(0, outer, errorMessageFunc)
        return hv.c_2(upstream, errorHandler)
    }

    override fun apply_2(o: Any?): Any? {
        val outer = a as kn.f_2
        val lastEmitted = b as kotlin.jvm.internal.g0_2<*>
        val interval = o as Long
        // Waits interval seconds before switching; for example, 30 waits 30 seconds, then
        // subscribes to the single produced by kn.c_2.
        return tu.l_2.timer(interval, TimeUnit.SECONDS).switchMapSingle(kn.c_2(outer, lastEmitted))
    }

    override fun invoke(o: Any?) {
        val eventTime = a as b_2.a_2?
        val tracks = b as s3.j0_2?
        (o as b_2).onTracksChanged(eventTime, tracks)
    }
}
