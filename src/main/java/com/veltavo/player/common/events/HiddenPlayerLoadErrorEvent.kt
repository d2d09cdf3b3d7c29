package com.veltavo.player.common.events

/**
 * Event for propagating error events from a hidden player instance.
 */
public data class HiddenPlayerLoadErrorEvent(val errorEvent: PlaybackStateEvent.ErrorEvent) :
    PlaybackEvent()
