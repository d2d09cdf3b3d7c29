package com.veltavo.player.utils

/**
 * Provides the current time from the system clocks.
 */
public object DefaultTimestampProvider {
    /**
     * Wall-clock time; it can jump when the clock changes.
     */
    public fun getNowMs(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Meaningful only as the difference between two calls.
     */
    public fun getNowNano(): Long {
        return System.nanoTime()
    }
}
