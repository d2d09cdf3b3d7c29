/*
 * On its first call only, with the flag set atomically across threads, replaces all planted Timber
 * trees with one CallerTagDebugTree.
 */
package com.ralranex.beam

import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

object TimberLoggingInitializer {
    private val planted = AtomicBoolean(false)

    fun ensurePlanted() {
        if (!planted.compareAndSet(false, true)) return

        Timber.uprootAll()
        Timber.plant(CallerTagDebugTree())
    }
}
