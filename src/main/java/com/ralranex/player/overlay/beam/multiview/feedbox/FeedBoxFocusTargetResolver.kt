package com.ralranex.player.overlay.beam.multiview.feedbox

/**
 * Links each feed box to its neighbours: up, left, down and right go to the nearest box on that
 * side whose span overlaps this box's; a box with nothing below goes down to the content-discovery
 * card, and other sides with no box lead nowhere.
 */
internal class FeedBoxFocusTargetResolver {

    fun updateFocusTargets(feedBoxes: List<FeedBoxData>): List<FeedBoxData> = feedBoxes.onEach { box ->
        box.focusTargets = FocusTargets(
            up = nearest(box, feedBoxes.filter { it.bottom <= box.top && it.overlapsHorizontally(box) }) { box.top - it.bottom },
            left = nearest(box, feedBoxes.filter { it.right <= box.left && it.overlapsVertically(box) }) { box.left - it.right },
            down = nearest(box, feedBoxes.filter { it.top >= box.bottom && it.overlapsHorizontally(box) }) { it.top - box.bottom }
                .takeUnless { it == Target.None } ?: Target.ContentDiscovery,
            right = nearest(box, feedBoxes.filter { it.left >= box.right && it.overlapsVertically(box) }) { it.left - box.right },
        )
    }

    private fun nearest(box: FeedBoxData, candidates: List<FeedBoxData>, distance: (FeedBoxData) -> Int): Target =
        candidates.filter { it !== box }.minByOrNull(distance)?.let { Target.FeedBox(it.multiviewMetadata.metadata.id) } ?: Target.None

    private val FeedBoxData.left get() = position.x
    private val FeedBoxData.top get() = position.y
    private val FeedBoxData.right get() = position.x + width
    private val FeedBoxData.bottom get() = position.y + height

    private fun FeedBoxData.overlapsHorizontally(other: FeedBoxData) = left < other.right && other.left < right
    private fun FeedBoxData.overlapsVertically(other: FeedBoxData) = top < other.bottom && other.top < bottom
}
