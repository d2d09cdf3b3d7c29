@file:JvmName("d_2")

package tw

import kotlin.reflect.KFunction as g_2
import kotlin.reflect.KParameter as j_2

// Each of the first two returns null when no parameter or more than one parameter has the kind.
fun g_2<*>.a(): j_2? = parameters.singleOrNull {
    it.kind == j_2.Kind.EXTENSION_RECEIVER
}

fun g_2<*>.b(): j_2? = parameters.singleOrNull {
    it.kind == j_2.Kind.INSTANCE
}

/**
 * Keeps declaration order, and is empty when no parameter is a value parameter.
 */
fun g_2<*>.c(): ArrayList<j_2> = parameters.filterTo(ArrayList()) {
    it.kind == j_2.Kind.VALUE
}
