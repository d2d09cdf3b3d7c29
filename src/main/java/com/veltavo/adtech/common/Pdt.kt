/*
 * Wraps a millisecond count as a comparable value that supports arithmetic with raw longs, other
 * Pdt values, and Playback durations and positions.
 */
package com.veltavo.adtech.common

import kotlin.jvm.JvmInline

@JvmInline
public value class Pdt(public val milliseconds: Long) : Comparable<Pdt> {
    public constructor(position: Playback.Position) : this(position.toMilliseconds())

    public override fun compareTo(other: Pdt): Int = milliseconds.compareTo(other.milliseconds)
    public operator fun minus(that: Pdt): Pdt = Pdt(milliseconds - that.milliseconds)
    public operator fun minus(that: Long): Pdt = Pdt(milliseconds - that)
    public operator fun plus(that: Pdt): Pdt = Pdt(milliseconds + that.milliseconds)
    public operator fun plus(that: Long): Pdt = Pdt(milliseconds + that)
    public operator fun plus(that: Playback.Duration): Pdt = Pdt(milliseconds + that.toMilliseconds())
    public operator fun plus(that: Playback.Position): Pdt = Pdt(milliseconds + that.toMilliseconds())

    /**
     * Offsets the anchor's stream position by this Pdt's distance from the anchor's Pdt. With an
     * anchor Pdt of 10000 at position 2000, a Pdt of 13000 gives a 3000 ms offset from position
     * 2000.
     */
    public fun toStreamPosition(anchor: PdtAnchor): Playback.Position {
        return anchor.streamPosition.plus(durationFrom(anchor.pdt))
    }

    private fun durationFrom(other: Pdt): Playback.Duration = Playback.Duration(milliseconds - other.milliseconds)
}
