package di.module

import java.lang.reflect.Method

import module.Module

import reflection.typeDescriptor

/**
 * Runs the declaration on a fresh Module(0) and returns it.
 */
fun buildModule(moduleDeclaration: Module.() -> Unit): Module =
    Module(0).also {
        moduleDeclaration(it)
    }

/**
 * Name, then parameter descriptors in parentheses with no separator, then the return descriptor.
 */
fun methodSignature(method: Method): String =
    method.name + method.parameterTypes.joinToString(
        separator = "",
        prefix = "(",
        postfix = ")",
        transform = { typeDescriptor(it) }
    ) + typeDescriptor(method.returnType)
