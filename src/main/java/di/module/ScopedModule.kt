/*
 * Holds a Koin Module together with a scope Qualifier, both immutable.
 */
package di.module

import org.koin.core.module.Module

import org.koin.core.qualifier.Qualifier

class ScopedModule(
    val scopeQualifier: Qualifier,
    val module: Module
)
