/*
 * Defines the millisecond-based time interface that Duration and Position share, plus conversions
 * that read only its milliseconds.
 */
package com.ralranex.adtech.common

import java.util.concurrent.TimeUnit

private const val MILLISECONDS_PER_SECOND = 1_000L
private const val MILLISECONDS_PER_SECOND_AS_DOUBLE = 1_000.0

fun abs(n: Duration): Duration = n.absoluteValue

sealed interface PlaybackTime {
    val milliseconds: Long
}

/**
 * Dividing by a Double keeps the fraction, so 1500 ms gives 1.5.
 */
val PlaybackTime.seconds: Double
    get() = milliseconds.div(MILLISECONDS_PER_SECOND_AS_DOUBLE)

/**
 * Convert this time to the whole units of [units].
 */
fun PlaybackTime.toWholeUnits(units: TimeUnit): Long =
    units.convert(milliseconds, TimeUnit.MILLISECONDS)

fun PlaybackTime.toMilliseconds(): Long =
    milliseconds

fun PlaybackTime.toSeconds(): Double =
    seconds
