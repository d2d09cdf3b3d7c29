/*
 * Sorts timed markers by start, then repeatedly fixes the first conflicting neighbour pair. A
 * marker fully covered by its predecessor is dropped, and one that starts before its predecessor
 * ends is trimmed to start at that end. Each fix restarts the scan from the beginning until a full
 * pass finds no conflict.
 */
package com.ralranex.player.overlay.beam.skipsection

import com.veltavo.player.common.models.TimedVideoMarker

fun adjustConflictingMarkers(markers: List<TimedVideoMarker>): List<TimedVideoMarker> =
    markers.sortedBy { it.start }.toMutableList().resolveConflicts()

/**
 * Touching markers do not intersect: for [0,10] and [10,20], the check 10 < 10 is false.
 */
private fun TimedVideoMarker.intersects(compared: TimedVideoMarker) = (start <= compared.end && compared.start < end)

private fun TimedVideoMarker.overlaps(compared: TimedVideoMarker) = (start <= compared.start && end >= compared.end)

private fun handleIntersection(
    markers: MutableList<TimedVideoMarker>,
    a: Int,
    b: Int
) {
    val aMarker = markers[a]
    // For [0,10] followed by [5,20], the second marker becomes [10,20], which no longer
    // intersects.
    val bMarker = markers[b].copy(start = aMarker.end)

    markers.removeAt(b)
    markers.add(b, bMarker)
}

private fun MutableList<TimedVideoMarker>.resolveConflicts(): MutableList<TimedVideoMarker> {
    // Stops one short so that i + 1 stays in range; an empty or single-item list skips the loop
    // and is returned as is.
    val size = size - 1
    for (i in 0 until size) {
        // Containment is checked first because a contained marker also intersects, and trimming
        // [2,5] inside [0,10] would give start 10 after end 5.
        if (this[i].overlaps(this[i + 1])) {
            // the next marker lies entirely within this one
            removeAt(i + 1)
            return resolveConflicts()
        }

        if (this[i].intersects(this[i + 1])) {
            // the next marker starts before this one ends
            handleIntersection(this, i, i + 1)
            return resolveConflicts()
        }
    }
    return this
}
