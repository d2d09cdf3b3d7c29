/*
 * Holds two captured values in one object that serves as three different callbacks. Each method
 * casts a and b to the types it expects, so the method the caller invokes decides how they are
 * read. The values must match that method's types, or the cast throws ClassCastException.
 */
package b4

import app.events2.a2_2
import app.events2.i2_2

/**
 * Callbacks that share two captured values; each interface method reads them as its own types.
 */
class g0_2(@JvmField val a: Any?, @JvmField val b: Any?) :
    v3.p_2.a_2<Any?>, xu.o_2<Any?, Any?>, wg.b_2.a_2<Any?> {

    override fun apply_2(o: Any?): Any? {
        val userId = a as String
        val outer = b as a2_2
        return i2_2(userId, outer.j)
    }

    override fun execute(): Any? {
        val owner = a as ug.k
        @Suppress("UNCHECKED_CAST")
        val completions = b as HashMap<String?, Int>
        for ((name, count) in completions) {
            // Makes one call per map entry, in the map's iteration order; an empty map makes no
            // calls and execute still returns null.
            owner.i.c(count, name, rg.c_2.a_2.INVALID_PAYLOD)
        }
        return null
    }

    override fun invoke(o: Any?) {
        val eventTime = a as b_2.a_2?
        val videoSize = b as s3.o0_2
        val listener = o as b_2
        listener.onVideoSizeChanged(eventTime, videoSize)
        // Notifies the same size twice: once as the whole object and once split into its a, b and
        // c fields, with 0 as the fourth argument.
        listener.onVideoSizeChanged(eventTime, videoSize.a, videoSize.b, 0, videoSize.c)
    }
}
