package di.module

import module.Module

import qualifier.Qualifier

/**
 * Holds a module together with the scope qualifier it belongs to.
 */
class ScopedModule(
    val scopeQualifier: Qualifier,
    val module: Module
)
