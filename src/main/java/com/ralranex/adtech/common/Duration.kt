/*
 * Holds a span of playback time as whole milliseconds in a Long, and serializes as that Long. The
 * secondary constructors convert from fractional seconds or any TimeUnit. The operators scale, add
 * and subtract spans, and each result is cut back to whole milliseconds.
 */
package com.ralranex.adtech.common

import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class Duration(
    override val milliseconds: Long,
) : PlaybackTime, Comparable<Duration> {
    /**
     * Fractions of a millisecond are truncated toward zero, so 1.2345 seconds gives 1234 ms.
     */
    constructor(seconds: Double) : this(milliseconds = (seconds * 1000L).toLong())

    constructor(amount: Long, units: TimeUnit) : this(milliseconds = TimeUnit.MILLISECONDS.convert(amount, units))

    override fun compareTo(other: Duration): Int = milliseconds.compareTo(other.milliseconds)

    /**
     * The quotient is truncated: 1000 ms divided by 3.0 gives 333 ms.
     */
    operator fun div(coefficient: Double): Duration =
        Duration(milliseconds = milliseconds.div(coefficient).toLong())

    operator fun times(coefficient: Double): Duration =
        Duration(milliseconds = (coefficient * milliseconds).toLong())

    operator fun plus(that: Duration): Duration =
        Duration(milliseconds = milliseconds + that.milliseconds)

    operator fun minus(that: Duration): Duration =
        Duration(milliseconds = milliseconds - that.milliseconds)

    val absoluteValue: Duration
        get() = Duration(
            kotlin.math.abs(milliseconds)
        )

    override fun toString(): String = "${seconds}s"
}
