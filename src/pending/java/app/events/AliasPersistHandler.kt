/*
 * invoke reads the fields as an event time and decoder counters and reports a disabled video.
 * apply_2 reads them as a provider and an alias map, ignores its argument, and chains
 * provider.b(aliasMap) into ho.k.
 */
package app.events

class AliasPersistHandler(
    @JvmField val owner: Any?,
    @JvmField val aliases: Any?,
) : v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {
    override fun invoke(listener: Any?) {
        val eventTime = owner as b4.b_2.a_2?
        val counters = aliases as a4.h?
        (listener as b4.b_2).onVideoDisabled(eventTime, counters)
    }

    override fun apply_2(value: Any?): Any? {
        val provider = owner as ho.o_2
        val aliasMap = aliases as Map<*, *>
        val persisted = provider.b(aliasMap).e(provider.d.c())
        return hv.p_2(persisted, ho.k(provider, aliasMap))
    }
}
