/*
 * Keeps a Koin application private to the cast code, so koin is null until an initializer runs. It
 * always starts with the stub bindings; initializeImpl then loads a given module after them and
 * builds eager singletons.
 */
package com.veltavo.player.cast.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

internal object Di {
    private lateinit var koinApp: KoinApplication

    val koin: Koin?
        get() = if (::koinApp.isInitialized) koinApp.koin else null

    @Synchronized
    fun initializeImpl(context: Context, module: Module) {
        initializeStub(context)
        koinApp.modules(listOf(module))
        koinApp.createEagerInstances()
    }

    @Synchronized
    fun initializeStub(context: Context) {
        // Only the first call builds the application, so later calls keep the context and stubs
        // from that first call.
        if (koin == null) {
            koinApp = koinApplication {
                androidContext(context.applicationContext)
                modules(castStubModule)
            }
        }
    }
}
