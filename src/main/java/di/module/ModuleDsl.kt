/*
 * Extends a module-and-factory pair so one Koin definition can be bound under more types or given
 * a close callback. The file-wide suppression lets these calls reach Koin members that are not
 * visible outside the library.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package di.module

import org.koin.core.definition.Callbacks
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import kotlin.reflect.KClass

/**
 * Appends the class to the definition's secondary types, then saves the same factory in the module
 * under a key of class, qualifier and scope qualifier, so lookups by that type reach it.
 */
fun Pair<Module, InstanceFactory<*>>.addClass(clazz: KClass<*>) {
    val declaration = second
    declaration.beanDefinition.secondaryTypes = declaration.beanDefinition.secondaryTypes + clazz
    val definition = declaration.beanDefinition
    first.saveMapping(indexKey(clazz, definition.qualifier, definition.scopeQualifier), declaration)
}

/**
 * Same as addClass for each class in the array; an empty array changes nothing.
 */
fun Pair<Module, InstanceFactory<*>>.addClasses(classes: Array<KClass<*>>) {
    val declaration = second
    declaration.beanDefinition.secondaryTypes = declaration.beanDefinition.secondaryTypes + classes
    classes.forEach { clazz ->
        val definition = declaration.beanDefinition
        first.saveMapping(indexKey(clazz, definition.qualifier, definition.scopeQualifier), declaration)
    }
}

fun <T> Pair<Module, InstanceFactory<T>>.setOnClose(onClose: (T?) -> Unit) {
    // Replaces the definition's callbacks with a new one, so an earlier close callback is dropped.
    second.beanDefinition.callbacks = Callbacks(onClose)
}
