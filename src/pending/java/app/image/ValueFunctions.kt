/*
 * Holds small stateless callbacks; what apply, test and accept do depends only on kind.
 */
package app.image

import ads.bootstrap.h3_2
import com.permutive.android.config.api.model.SdkConfiguration
import l4.g0_2
import app.events2.i2_2

/** Several small callbacks sharing one class; [kind] selects which one runs. */
class ValueFunctions(
    val kind: Int,
) : xu.o_2<Any?, Any?>, xu.c_2<Any?, Any?, Any?>, xu.p_2<Any?>, v3.h<Any?>, cm.p_2<Any?> {
    /**
     * Kind 4 copies the pair and throws NullPointerException if either half is null; other kinds
     * return true unless the state is NOT_CONNECTED.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        4 -> {
            t as Pair<*, *>
            Pair(t.first!!, t.second!!)
        }
        else -> (t as fo.b_2.a_2) != fo.b_2.a_2.NOT_CONNECTED
    }

    override fun apply(t: Any?, u: Any?): Any? {
        t as Pair<*, *>
        u as SdkConfiguration
        return Pair(
            t, u
        )
    }

    override fun e(): Any? {
        return ArrayList<Any?>()
    }

    override fun test(t: Any?): Boolean = when (kind) {
        3 -> {
            val memoryLevel = (t as Pair<*, *>).first as Int?
            val list = t.second as List<*>
            
            // True when the Int in first appears in the list; a null first matches only a list
            // that contains null.
            list.contains(memoryLevel)
        }
        else -> {
            t as Triple<*, *, *>
            (t.first as i2_2).a == (t.second as Pair<*, *>).first
        }
    }
    override fun accept(t: Any?) {
        when (kind) {
            // Kind 1 seeks back; other kinds release b.
            1 -> (t as h3_2).seekToPrevious()
            else -> (t as g0_2.b_2).b.release()
        }
    }
}
