/*
 * Wraps a length in milliseconds as an inline value class. The seconds constructor multiplies by
 * 1000 and truncates, so 1.5 s gives 1500 and 0.0009 s gives 0.
 */
package com.veltavo.player.common.core

import kotlin.jvm.JvmInline

@JvmInline
value class Duration(val durationMs: Long) : Comparable<Duration> {
    constructor(seconds: Double) : this((seconds * 1000).toLong())

    operator fun plus(other: Duration) = Duration(durationMs = durationMs + other.durationMs)

    operator fun minus(other: Duration) = Duration(durationMs = durationMs - other.durationMs)

    override fun compareTo(other: Duration): Int = durationMs.compareTo(other.durationMs)

    /** The same as [durationMs]. */
    val value: Long get() = durationMs
}
