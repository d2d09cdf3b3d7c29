package com.ralranex.beam

import o10.Timber
import java.util.concurrent.atomic.AtomicBoolean

object TimberLoggingInitializer {
    private val planted = AtomicBoolean(false)

    fun ensurePlanted() {
        // compareAndSet lets exactly one caller through, even across threads.
        if (!planted.compareAndSet(false, true)) return

        Timber.uprootAll()
    }
}
