@file:JvmName("e_2")

package tw

import kotlin.reflect.KCallable
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMembers

/**
 * Null when the class has no companion object.
 */
fun KClass<*>.a(): KClass<*>? = nestedClasses.firstOrNull {
    it.isCompanion
}

fun KClass<*>.b(): ArrayList<KFunction<*>> = members.filterIsInstanceTo<KFunction<*>, ArrayList<KFunction<*>>>(ArrayList())

/**
 * The class's own member properties, those that are no extensions.
 */
fun KClass<*>.c(): ArrayList<KCallable<*>> {
    val members = declaredMembers
    return members.filterTo(ArrayList()) {
        it.parameters.none { parameter -> parameter.kind == kotlin.reflect.KParameter.Kind.EXTENSION_RECEIVER } && it is KProperty1<*, *>
    }
}
