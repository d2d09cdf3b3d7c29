package com.veltavo.player.ui.common.overlay

import com.veltavo.player.ui.common.PlaybackApis

/**
 * A policy that governs the behavior of an overlay.
 *
 * The behavior includes the interactions between an [PlayerOverlay] and the Player and other
 * [PlayerOverlay]s, the latter influence different various overlay concerns like focus handling and
 * visibility. Implementing [PlayerOverlay]s should define its own policy.
 *
 * The [PlayerOverlay]s will work in coordinated fashion in a hierarchy.
 *
 * @property priority The more critical the overlay, the lower the [priority] number. Prioritizing,
 * means an [PlayerOverlay] may take focus from another [PlayerOverlay], or become visible upon
 * request.
 * @property canBeVisibleWith List of other [PlayerOverlay]s that can be visible along this one
 * (ids).
 * @property prohibitedPlaybackApis A set of [PlaybackApis]s that should not be used by the player
 * while the [PlayerOverlay] is shown. As soon as the [PlayerOverlay] becomes hidden, default
 * available APIs should be considered unavailable at the time.
 */
interface OverlayPolicy {
    /**
     * A lower number wins. An overlay with priority 1 outranks one with priority 5 when it takes
     * focus or asks to become visible.
     */
    val priority: Int
    /**
     * Holds overlay ids, not overlay instances; an empty set lists no overlay as co-visible.
     */
    val canBeVisibleWith: Set<String>
    /**
     * Applies only while this overlay is shown.
     */
    val prohibitedPlaybackApis: Set<PlaybackApis>
}
