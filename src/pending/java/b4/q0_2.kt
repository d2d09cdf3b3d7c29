package b4

import ads.bootstrap.k2_2
import com.permutive.android.config.api.model.SdkConfiguration

/**
 * Callbacks that share two captured values; each interface method reads them as its own types.
 */
class q0_2(@JvmField val a: Any?, @JvmField val b: Any?) :
    v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {

    override fun apply_2(o: Any?): Any? {
        val outer = a as rn.b1_2
        val sendingEventIds = b as LinkedHashSet<*>
        val pair = o as wv.r_2<*, *>
        @Suppress("UNCHECKED_CAST")
        val unsentEvents = pair.a as List<Any?>
        val config = pair.b as SdkConfiguration
        // Splits the unsent events into batches of the configured size.
        val batches = xv.c0_2.z(unsentEvents, config.i)
        val batchFlow = dv.r_2(batches)
        // Empty batches are dropped before publishing.
        val nonEmpty = k2_2(3)
        val nonEmptyBatches = dv.l_2(batchFlow, nonEmpty)
        val publishing = en.r_2.a(nonEmptyBatches, outer.e, "Attempting to publish events")
            .e(s0_2(outer, sendingEventIds))
        // The result is handed to dv.v_2.
        return dv.v_2(publishing)
    }

    override fun invoke(o: Any?) {
        val eventTime = a as b_2.a_2?
        val audioTrackConfig = b as c4.m_2.a_2?
        (o as b_2).onAudioTrackReleased(eventTime, audioTrackConfig)
    }
}
