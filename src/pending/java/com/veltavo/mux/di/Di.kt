package com.veltavo.mux.di

import android.content.Context

internal object Di {
    private var koinInstance: xs.b_2? = null

    private fun configure(
        context: Context,
        application: xs.d_2,
    ) {
        ws.d_2.a(
            context,
            application,
        )
        application.b(listOf(muxModule))
    }

    // Builds the container on the first call and hands out the same one afterwards.
    @Synchronized
    fun initialize(context: Context): xs.b_2 {
        koinInstance?.let { return it }
        val app = xs.d_2()
        configure(context, app)
        app.a()
        koinInstance = app.a
        return app.a
    }

    fun release() {
        koinInstance?.a()
        // Clearing the field makes the next initialize build a new container instead of returning
        // the one just released.
        koinInstance = null
    }
}
