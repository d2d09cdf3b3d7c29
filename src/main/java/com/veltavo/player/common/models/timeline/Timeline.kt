package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.RangeBuilder.TimelineBuilder
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

/**
 * A [Timeline] represents the full duration of the content, with any number of child [Range]s.
 *
 * @property [startTimeMs] Start Timestamp of this [Timeline]
 * @property [durationMs] Duration of this [Timeline]
 * @property [endTimeMs] Sum of [startTimeMs] and [durationMs]
 * @property [windowStartTimeMs] Start time of the window, null when not set
 * @property [isManifestTypeDynamic] Boolean indicating if the [Timeline] is for a live program or not
 * @property [parent] The parent [Range] of this [Range], null for [Timeline] instances.
 * @property [children] List of ranges that belong to this [Timeline]
 * @property [getData] A delegate providing the [TimelineData].
 * @property [createChildren] Builds the [children] of this [Timeline].
 */
class Timeline(
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    val windowStartTimeMs: Long? = null,
    val isManifestTypeDynamic: Boolean = false,
    val anchorUtcTimeMs: StreamTime = StreamTime(0L),
    val getData: suspend () -> TimelineData,
    val initialPlaybackPosition: PlaybackPosition? = null,
    val createChildren: TimelineBuilder.() -> Unit
) : BaseRange() {
    companion object {
        /**
         * Zero start and duration give a zero endTimeMs and no children.
         */
        val empty = Timeline(
            startTimeMs = StreamTime(0L),
            durationMs = Duration(0L),
            getData = { TimelineData.empty },
            createChildren = {}
        )
    }
    override val parent: Range? = null

    override val children: List<Range>

    /**
     * Runs after parent is set to null, but children is unassigned while createChildren runs, so
     * builder code must not read it.
     */
    init {
        val builder = TimelineBuilder(this)
        createChildren(builder)
        // The builder itself becomes the children list.
        children = builder
    }

    /**
     * Beyond BaseRange.equals, only anchor time and manifest type are compared; window start,
     * initial position and getData are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Timeline) return false
        if (!super.equals(other)) return false

        if (anchorUtcTimeMs != other.anchorUtcTimeMs) return false
        if (isManifestTypeDynamic != other.isManifestTypeDynamic) return false

        return true
    }

    /**
     * Hashes the same two extra fields as equals, so equal timelines hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + anchorUtcTimeMs.hashCode()
        result = 31 * result + isManifestTypeDynamic.hashCode()
        return result
    }
}
