@file:JvmName("e_2")

package tw

import kotlin.reflect.KCallable as c0_2
import kotlin.reflect.KClass
import kotlin.reflect.KFunction as g_2
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMembers

/**
 * Null when the class has no companion object.
 */
fun KClass<*>.a(): KClass<*>? = nestedClasses.firstOrNull {
    it.isCompanion
}

fun KClass<*>.b(): ArrayList<g_2<*>> = members.filterIsInstanceTo<g_2<*>, ArrayList<g_2<*>>>(ArrayList())

/**
 * The class's own member properties, those that are no extensions.
 */
fun KClass<*>.c(): ArrayList<c0_2<*>> {
    val members = declaredMembers
    return members.filterTo(ArrayList()) {
        it.parameters.none { parameter -> parameter.kind == kotlin.reflect.KParameter.Kind.EXTENSION_RECEIVER } && it is KProperty1<*, *>
    }
}
