package com.veltavo.player.common.events

/**
 * Represents all [PlaybackEvent] related to the ChromeCast session state.
 */
sealed class CastSessionStateEvent : PlaybackEvent() {

    /**
     * Indicates the cast session has not been connected.
     */
    class NotConnected internal constructor() : CastSessionStateEvent()

    /**
     * Indicates the cast session is connecting.
     */
    class Connecting internal constructor() : CastSessionStateEvent()

    /**
     * Indicates the cast session is connected.
     */
    class Connected internal constructor() : CastSessionStateEvent()

    /**
     * Indicates no cast devices are available.
     */
    class NoDevicesAvailable internal constructor() : CastSessionStateEvent()
}
