package di.module

import definition.Callbacks
import definition.indexKey
import instance.InstanceFactory
import module.Module
import kotlin.reflect.KClass

/**
 * Registers this factory under clazz as well, with the definition's qualifier and scope qualifier,
 * so lookups by clazz find it.
 */
fun Pair<Module, InstanceFactory<*>>.addClass(clazz: KClass<*>) {
    val declaration = second
    declaration.definition.secondaryTypes = declaration.definition.secondaryTypes + clazz
    val definition = declaration.definition
    first.saveMapping(indexKey(clazz, definition.qualifier, definition.scopeQualifier), declaration, true)
}

fun Pair<Module, InstanceFactory<*>>.addClasses(classes: Array<KClass<*>>) {
    val declaration = second
    declaration.definition.secondaryTypes = declaration.definition.secondaryTypes + classes
    classes.forEach { clazz ->
        val definition = declaration.definition
        first.saveMapping(indexKey(clazz, definition.qualifier, definition.scopeQualifier), declaration, true)
    }
}

/**
 * Replaces any callbacks already set on the definition.
 */
fun <T> Pair<Module, InstanceFactory<T>>.setOnClose(onClose: (T?) -> Unit) {
    second.definition.callbacks = Callbacks(onClose)
}
