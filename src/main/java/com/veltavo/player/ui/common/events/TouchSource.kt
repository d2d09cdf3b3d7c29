package com.veltavo.player.ui.common.events

/**
 * Tells whether a touch came from a child view or the container itself.
 */
sealed class TouchSource {
    /**
     * This [TouchSource] indicates that this event was requested by a child view of the container
     */
    object ChildView : TouchSource()

    /**
     * This [TouchSource] indicates that this event was requested by the container view
     */
    object ContainerView : TouchSource()
}
