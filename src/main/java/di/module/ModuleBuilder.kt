/*
 * Builds Koin modules from a declaration block and formats reflected methods as JVM-style
 * signatures.
 */
package di.module

import java.lang.reflect.Method

import org.koin.core.module.Module

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getDesc as typeDescriptor

/**
 * Runs the declaration on a fresh Module() and returns it.
 */
fun buildModule(moduleDeclaration: Module.() -> Unit): Module =
    Module().also {
        moduleDeclaration(it)
    }

/**
 * Concatenates name, the parameter descriptors inside parentheses with no separator, then the
 * return descriptor, for example foo(Ljava/lang/String;)I.
 */
fun methodSignature(method: Method): String =
    method.name + method.parameterTypes.joinToString(
        separator = "",
        prefix = "(",
        postfix = ")",
        transform = { typeDescriptor(it) }
    ) + typeDescriptor(method.returnType)
