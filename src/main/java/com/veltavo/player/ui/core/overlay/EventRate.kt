/*
 * Immutable value holding the time of the latest event and a count.
 */
package com.veltavo.player.ui.core.overlay

internal data class EventRate(
    val latestEventTime: Long,
    val count: Int,
)
