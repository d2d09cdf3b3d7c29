/*
 * Wraps a millisecond stream position, adding Duration arithmetic and ordering by time.
 */
package com.veltavo.player.common.core

@JvmInline // Use as wrapper class to avoid boxing.
value class StreamTime(
    val timeMs: Long
) : Comparable<StreamTime> {

    /**
     * Fractions of a millisecond are dropped, so 1.2345 seconds becomes 1234 ms.
     */
    constructor(seconds: Double) : this((seconds * 1000).toLong())

    operator fun plus(durationMs: Duration): StreamTime {
        return StreamTime(this.timeMs + durationMs.durationMs)
    }

    operator fun plus(other: StreamTime): StreamTime {
        return StreamTime(this.timeMs + other.timeMs)
    }

    operator fun minus(other: Duration): StreamTime {
        return StreamTime(this.timeMs - other.durationMs)
    }

    /**
     * Subtracting two positions gives a Duration, not a position: 5000 minus 2000 is 3000 ms.
     */
    operator fun minus(other: StreamTime): Duration {
        return Duration(this.timeMs - other.timeMs)
    }

    override fun compareTo(other: StreamTime): Int {
        return this.timeMs.compareTo(other.timeMs)
    }

    /** The same as [timeMs]. */
    val value: Long get() = timeMs
}
