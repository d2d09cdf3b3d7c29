@file:JvmName("d_2")

package tw

import sw.g_2
import sw.j_2

// Each of the first two returns null when no parameter or more than one parameter has the kind.
fun g_2.a(): j_2? = parameters.singleOrNull {
    it.f() == j_2.a_2.EXTENSION_RECEIVER
}

fun g_2.b(): j_2? = parameters.singleOrNull {
    it.f() == j_2.a_2.INSTANCE
}

/**
 * Keeps declaration order, and is empty when no parameter is a value parameter.
 */
fun g_2.c(): ArrayList<j_2> = parameters.filterTo(ArrayList()) {
    it.f() == j_2.a_2.VALUE
}
