/*
 * Models playback timing as a millisecond-comparable Time value, wrapped by Position for points on
 * a timeline and Duration for spans between them. Position minus Position yields a Duration, and
 * Position plus or minus a Duration yields a Position. All arithmetic goes through Time, which
 * first converts both operands to the finer of their two units. Equality, ordering and hashing all
 * compare whole milliseconds, so values in different units can still match. A PositionRange built
 * with `..` can be stepped by a Duration to iterate positions from start to endInclusive.
 */
package com.veltavo.adtech.common

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.math.abs

/**
 * Playback details such as [Playback.Position] and [Playback.Duration] used on classes
 * associated to playback interactions, such as video players or player extensions.
 */
object Playback {
    /**
     * Used to indicate an accurate moment on a timeline. May be used to indicate a position
     * related to the beginning of the timeline or as a different point in the timeline extracted
     * from another source.
     *
     * @param value the time given in [unit]
     * @param unit the unit of time measure, milliseconds by default
     */
    data class Time(
        val value: Long,
        val unit: TimeUnit = MILLISECONDS
    ) : Comparable<Time> {
        /**
         * The seconds are multiplied by 1000 and truncated toward zero, so 1.2345 seconds becomes
         * 1234 milliseconds.
         */
        constructor(seconds: Double) : this((seconds * 1000).toLong(), MILLISECONDS)

        fun toMilliseconds(): Long {
            return MILLISECONDS.convert(value, unit)
        }

        fun toSeconds(): Double {
            // Precision below a millisecond is dropped before dividing, so 1500 microseconds
            // becomes 1 millisecond and then 0.001 seconds.
            return MILLISECONDS.convert(value, unit) / 1000.0
        }

        fun convert(unit: TimeUnit): Time {
            // Converting to a coarser unit truncates, so Time(1500, MILLISECONDS).convert(SECONDS)
            // gives Time(1, SECONDS).
            return Time(unit.convert(value, this.unit), unit)
        }

        /**
         * Ordering uses whole milliseconds, which keeps it consistent with equals and hashCode
         * below.
         */
        override fun compareTo(other: Time): Int {
            return this.toMilliseconds().compareTo(other.toMilliseconds())
        }

        operator fun plus(that: Time): Time {
            val thisUnit = this.unit
            val thatUnit = that.unit
            // TimeUnit constants compare by declaration order, finest first, so the smaller one is
            // the finer unit and no precision is lost. For example, 1 second plus 250 milliseconds
            // gives Time(1250, MILLISECONDS).
            val targetUnit = if (thisUnit > thatUnit) thatUnit else thisUnit
            return Time(
                unit = targetUnit,
                value = targetUnit.convert(this.value, this.unit) +
                    targetUnit.convert(that.value, that.unit)
            )
        }

        operator fun minus(that: Time): Time {
            val thisUnit = this.unit
            val thatUnit = that.unit
            // This uses the same finer-unit choice as plus, and the result can be negative when
            // that is larger than this.
            val targetUnit = if (thisUnit > thatUnit) thatUnit else thisUnit
            return Time(
                unit = targetUnit,
                value = targetUnit.convert(this.value, this.unit) -
                    targetUnit.convert(that.value, that.unit)
            )
        }

        /**
         * Values are equal when they have the same millisecond count in any unit, so Time(1,
         * SECONDS) equals Time(1000). Values that differ only below a millisecond are also equal.
         */
        override fun equals(other: Any?) = if (other is Time) {
            other.toMilliseconds() == this.toMilliseconds()
        } else {
            false
        }

        override fun hashCode(): Int {
            return this.toMilliseconds().hashCode()
        }
    }

    /**
     * Represents any moment happening along the player's progress on a certain playback session
     * @param time accurate time, with precision up to milliseconds
     */
    data class Position(val time: Time) : Comparable<Position> {
        constructor(seconds: Double) : this(Time(seconds))
        constructor(value: Long, unit: TimeUnit = MILLISECONDS) : this(Time(value, unit))

        fun toMilliseconds(): Long {
            return time.toMilliseconds()
        }

        fun toSeconds() = time.toSeconds()

        fun convert(unit: TimeUnit): Position {
            return Position(time.convert(unit))
        }

        override fun compareTo(other: Position) = time.compareTo(other.time)

        /**
         * The span between two positions, for example 10 s minus 4 s, gives a Duration of 6 s.
         */
        operator fun minus(that: Position) = Duration(time - that.time)

        operator fun minus(duration: Duration) = Position(time - duration.time)

        operator fun plus(duration: Duration) = Position(time + duration.time)

        operator fun rangeTo(that: Position): PositionRange = PositionRange(this, that)

        override fun equals(other: Any?) = if (other is Position) {
            other.time == this.time
        } else {
            false
        }

        override fun hashCode(): Int {
            return time.hashCode()
        }

        override fun toString(): String {
            return "${toSeconds()}s"
        }
    }

    class PositionRange(
        override val start: Position,
        override val endInclusive: Position
    ) : ClosedRange<Position> {
        override fun contains(value: Position): Boolean =
            value >= this.start && value <= this.endInclusive

        /**
         * A range whose start lies after its end contains no positions.
         */
        override fun isEmpty(): Boolean = this.start > this.endInclusive

        fun step(duration: Duration): PositionProgression =
            PositionProgression(this.start, this.endInclusive, duration)
    }

    class PositionProgression(
        private val start: Position,
        private val endInclusive: Position,
        private val step: Duration
    ) : Iterable<Position> {
        override fun iterator(): PositionIterator =
            PositionIterator(this.start, this.endInclusive, this.step)
    }

    class PositionIterator(start: Position, private val endInclusive: Position, private val step: Duration) : Iterator<Position> {

        /**
         * The start position is stored in milliseconds, so it loses any precision below a
         * millisecond.
         */
        private var currentPosition: Position = Position(
            unit = MILLISECONDS,
            value = MILLISECONDS.convert(start.toMilliseconds(), MILLISECONDS)
        )

        /**
         * For example, iterating from 0 s to 1 s with a step of 400 ms yields 0, 0.4 and 0.8
         * seconds, because the next value, 1.2 s, is past the end.
         */
        override fun hasNext(): Boolean = this.currentPosition <= this.endInclusive

        override fun next(): Position {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val current = this.currentPosition
            // The step is added after the current value is saved, so the first element returned is
            // the start itself.
            this.currentPosition += this.step
            return current
        }
    }

    /**
     * Represents a time span between two [Playback.Position]
     */
    data class Duration(val time: Time) : Comparable<Duration> {

        constructor(seconds: Double) : this(Time(seconds))

        constructor(value: Long, unit: TimeUnit = MILLISECONDS) : this(Time(value, unit))

        override operator fun compareTo(other: Duration): Int {
            return this.time.compareTo(other.time)
        }

        /**
         * The coefficient scales the raw value and keeps its unit, so Duration(2, SECONDS) * 3 is
         * 6 seconds.
         */
        operator fun times(coefficient: Long): Duration {
            return Duration(time.value * coefficient, time.unit)
        }

        operator fun times(coefficient: Double): Duration {
            // The scaled value is truncated toward zero in the original unit, so 3 ms * 0.5
            // becomes 1 ms.
            return Duration((time.value * coefficient).toLong(), time.unit)
        }

        operator fun div(coefficient: Int): Duration {
            // This uses integer division in the original unit, so Duration(5) / 2 is 2 ms, and a
            // zero coefficient throws ArithmeticException.
            return Duration(time.value / coefficient, time.unit)
        }

        operator fun times(coefficient: Int): Duration {
            return Duration(time.value * coefficient, time.unit)
        }

        operator fun minus(that: Duration): Duration {
            return Duration(this.time - that.time)
        }

        operator fun plus(that: Duration): Duration {
            return Duration(this.time + that.time)
        }

        fun toSeconds() = time.toSeconds()

        fun toMilliseconds() = time.toMilliseconds()

        fun convert(unit: TimeUnit): Duration {
            return Duration(time.convert(unit))
        }

        override fun equals(other: Any?) = if (other is Duration) {
            other.time == this.time
        } else {
            false
        }

        override fun hashCode(): Int {
            return time.hashCode()
        }

        override fun toString(): String {
            return "${toSeconds()}s"
        }

        /**
         * The value's sign is dropped and its unit is kept.
         */
        fun absoluteValue(): Duration = Duration(abs(this.time.value), this.time.unit)

        fun coerceAtLeast(minimumDuration: Duration): Duration {
            // This clamps from below, so a negative gap coerced to a zero Duration becomes zero.
            return if (this < minimumDuration) minimumDuration else this
        }

        fun coerceAtMost(maximumDuration: Duration): Duration {
            return if (this > maximumDuration) maximumDuration else this
        }
    }
}
