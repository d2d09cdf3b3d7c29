/*
 * Which method runs decides how the two fields are read. invoke reads them as an event time and a
 * cue list for a listener. apply_2 reads them as a provider and an alias map and ignores its
 * argument.
 */
package app.events

class AliasMapHandler(
    @JvmField val owner: Any?,
    @JvmField val aliases: Any?,
) : v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?> {
    override fun invoke(listener: Any?) {
        val eventTime = owner as b4.b_2.a_2?
        val cues = aliases as List<Nothing>?
        (listener as b4.b_2).onCues(eventTime, cues)
    }

    override fun apply_2(value: Any?): Any? {
        val provider = owner as ho.o_2
        val aliasMap = aliases as Map<*, *>
        return hv.m_2(hv.k(ho.i(provider, aliasMap)), androidx.fragment.app.p_2(7))
    }
}
