package com.veltavo.player.common.models.timeline

/**
 * This abstract class provides the base implementation for a [Range].
 * Child classes should extend and/or override fields as needed.
 *
 * See [AdBreakRange] for example implementation.
 *
 */
abstract class BaseRange : Range {

    override val annotations: List<Annotation>
        get() = super.annotations

    /**
     * Shared equality contract: two [Range]s are equal when their timing, annotations
     * and children are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Accepts any Range, so each subclass adds its own type check. Sizes are compared first so
        // that indexing the other children stays in bounds. The parent is left out because
        // comparing it would recurse back through the children.
        return (other is Range) &&
            (children.size == other.children.size) &&
            (startTimeMs == other.startTimeMs) &&
            (durationMs == other.durationMs) &&
            (endTimeMs == other.endTimeMs) &&
            (annotations == other.annotations) &&
            (children.indices.all { children[it] == other.children[it] })
    }

    override fun hashCode(): Int {
        var result = startTimeMs.hashCode()
        result = 31 * result + durationMs.hashCode()
        result = 31 * result + endTimeMs.hashCode()
        result = 31 * result + annotations.hashCode()
        // Children are mixed in order as 31 * hash + child, so reordering the children changes the
        // hash.
        result = children.fold(result) { initial, element ->
            var temp = initial * 31
            temp += element.hashCode()
            temp
        }
        return result
    }
}
