/*
 * Builds one Koin container with the Android context and muxModule, and caches it so later
 * initialize calls return the same container; release closes it and clears the cache.
 */
package com.veltavo.mux.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication

internal object Di {
    private var koinInstance: Koin? = null

    private fun configure(
        context: Context,
        application: KoinApplication,
    ) {
        application.androidContext(context)
        application.modules(listOf(muxModule))
    }

    // Builds the container on the first call and hands out the same one afterwards.
    @Synchronized
    fun initialize(context: Context): Koin {
        koinInstance?.let { return it }
        val app = KoinApplication.init()
        configure(context, app)
        // Eager definitions are created here, before the container is cached and returned.
        app.createEagerInstances()
        koinInstance = app.koin
        return app.koin
    }

    fun release() {
        koinInstance?.close()
        // With the field cleared, the next initialize builds a new container instead of returning
        // the closed one.
        koinInstance = null
    }
}
