@file:JvmName("d_2")

package tw

import kotlin.reflect.KFunction
import kotlin.reflect.KParameter

// Each of the first two returns null when no parameter or more than one parameter has the kind.
fun KFunction<*>.a(): KParameter? = parameters.singleOrNull {
    it.kind == KParameter.Kind.EXTENSION_RECEIVER
}

fun KFunction<*>.b(): KParameter? = parameters.singleOrNull {
    it.kind == KParameter.Kind.INSTANCE
}

/**
 * Keeps declaration order, and is empty when no parameter is a value parameter.
 */
fun KFunction<*>.c(): ArrayList<KParameter> = parameters.filterTo(ArrayList()) {
    it.kind == KParameter.Kind.VALUE
}
