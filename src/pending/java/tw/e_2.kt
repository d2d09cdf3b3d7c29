@file:JvmName("e_2")

package tw

import sw.g_2
import vw.c0_2
import vw.j1_2

/**
 * Null when no element of c() satisfies s().
 */
fun sw.d_2<*>.a(): sw.d_2<*>? = c().firstOrNull {
    it.s()
}

fun sw.d_2<*>.b(): ArrayList<g_2> = y().filterIsInstanceTo<g_2, ArrayList<g_2>>(ArrayList())

/**
 * Throws ClassCastException unless the receiver is a j1_2.
 */
fun sw.d_2<*>.c(): ArrayList<c0_2> {
    // Evaluates the lazily cached collection held in the j1_2 data.
    @Suppress("UNCHECKED_CAST")
    val members = ((this as j1_2).c.value as j1_2.a_2).s.invoke() as Collection<c0_2>
    return members.filterTo(ArrayList()) {
        it.q().M() == null && it is sw.m_2
    }
}
