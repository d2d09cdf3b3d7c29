/*
 * Serves as a factory hook, a function and a listener callback. Each casts the captured values to
 * its own types. The constructor takes b before a.
 */
package b4

import com.veltavo.player.drm.DrmSessionManagerFactory
import java.io.Serializable

/**
 * Callbacks that share two captured values; each interface method reads them as its own types.
 */
class r0_2(@JvmField val b: Serializable?, @JvmField val a: Any?) :
    v3.p_2.a_2<Any?>, f4.m_2, xu.o_2<Any?, Any?> {

    override fun a(q_: s3.q_2): f4.l_2 {
        // Reads b as a ByteArray; a ByteArray satisfies the declared Serializable type, and any
        // other type throws ClassCastException.
        return DrmSessionManagerFactory.c(a as DrmSessionManagerFactory?, b as ByteArray?, q_)
    }

    override fun apply_2(o: Any?): Any? {
        val outer = a as rn.e0_2
        val userId = b as String
        val pair = o as wv.r_2<*, *>
        val single = tu.t_2.g(pair).e(a4.x(16, outer))
        val pairMapper = rn.b0_2(pair, outer, userId)
        return hv.m_2(single, pairMapper)
    }

    override fun invoke(o: Any?) {
        val eventTime = a as b_2.a_2?
        val error = b as Exception?
        (o as b_2).onAudioSinkError(eventTime, error)
    }
}
