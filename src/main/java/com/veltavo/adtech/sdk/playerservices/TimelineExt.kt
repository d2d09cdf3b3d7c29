/*
 * Compares timelines by the flattened sequence of their leaf ranges, matching each pair by class,
 * start time and duration rather than by full equality.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline

fun Range.equalsByStartTimeAndDuration(other: Range): Boolean =
    javaClass == other.javaClass &&
            startTimeMs == other.startTimeMs &&
            durationMs == other.durationMs

/**
 * Flattens depth-first in child order, so a range with no children is its own single leaf.
 */
fun Range.leaves(): List<Range> =
    when (children.isEmpty()) {
        true -> listOf(this)
        false -> children.map(Range::leaves).flatten()
    }

fun Timeline.structurallyEquals(other: Timeline): Boolean {
    if (children.isEmpty() && other.children.isEmpty()) {
        return true
    }
    val leaves1 = leaves()
    val leaves2 = other.leaves()
    if (leaves1.size != leaves2.size) {
        // Number of leaf ranges is not equal.
        return false
    }
    // The comparison is positional, so the same leaves in a different order do not match.
    return leaves1.indices.all { index ->
        leaves1[index].equalsByStartTimeAndDuration(leaves2[index])
    }
}
