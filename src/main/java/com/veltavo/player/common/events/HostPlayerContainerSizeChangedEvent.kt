/*
 * Carries a new host player container width and height as one PlaybackEvent.
 */
package com.veltavo.player.common.events

public data class HostPlayerContainerSizeChangedEvent(val width: Int, val height: Int) :
    PlaybackEvent()
