package com.ralranex.player.overlay.beam.multiview.feedbox

/**
 * Interface representing a target component within the user interface.
 */
sealed interface Target {
    /**
     * The target for the content discovery component.
     */
    data object ContentDiscovery : Target

    /**
     * Target for a [FeedBoxView] identified by its [contentId].
     *
     * @property contentId The unique identifier for the FeedBox.
     */
    data class FeedBox(val contentId: String) : Target

    /**
     * Represents no target.
     */
    data object None : Target

    /**
     * Represents an unknown target.
     */
    data object Unknown : Target
}
