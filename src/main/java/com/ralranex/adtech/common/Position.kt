/*
 * Holds a point on the playback timeline in whole milliseconds, with the same constructors as
 * Duration. Its arithmetic is typed: position minus position gives a Duration, and adding or
 * subtracting a Duration moves the position.
 */
package com.ralranex.adtech.common

import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class Position(
    override val milliseconds: Long,
) : PlaybackTime, Comparable<Position> {
    constructor(seconds: Double) : this(milliseconds = (seconds * 1000L).toLong())

    constructor(amount: Long, units: TimeUnit) : this(milliseconds = TimeUnit.MILLISECONDS.convert(amount, units))

    override fun compareTo(other: Position): Int = milliseconds.compareTo(other.milliseconds)

    operator fun minus(duration: Duration): Position =
        Position(milliseconds = milliseconds - duration.milliseconds)

    /**
     * The result is negative when that lies after this, so 2000 ms minus 5000 ms gives a Duration
     * of -3 s.
     */
    operator fun minus(that: Position): Duration =
        Duration(milliseconds = milliseconds - that.milliseconds)

    operator fun plus(duration: Duration): Position =
        Position(milliseconds = milliseconds + duration.milliseconds)

    override fun toString(): String = "${seconds}s"
}
