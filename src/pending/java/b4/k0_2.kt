package b4

/**
 * Callbacks that share two captured values; each interface method reads them as its own types.
 */
class k0_2(@JvmField val a: Any?, @JvmField val b: Any?) :
    v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {

    override fun apply_2(o: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val events = a as List<Any?>
        val outer = b as rn.b1_2
        @Suppress("UNCHECKED_CAST")
        val updatedEvents = o as List<Any?>
        // Both lists are streamed in their own order, so pairing is by position.
        val source1 = tu.l_2.fromIterable(events)
        val source2 = tu.l_2.fromIterable(updatedEvents)
        // Pairs each original event with its counterpart from the updated list.
        return tu.l_2.zip(source1, source2, rv.f_2.a)
            .doOnNext(com.veltavo.adtech.nielsen.dcr.module.r_2(7, outer))
    }

    override fun invoke(o: Any?) {
        val eventTime = a as b_2.a_2?
        val counters = b as a4.h?
        (o as b_2).onVideoEnabled(eventTime, counters)
    }
}
