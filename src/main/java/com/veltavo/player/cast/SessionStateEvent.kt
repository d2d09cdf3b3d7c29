package com.veltavo.player.cast

/**
 * The cast session's state as the cast sender sees it; the player's event bus republishes it as a
 * CastSessionStateEvent.
 */
sealed class SessionStateEvent {
    class NoDevicesAvailable : SessionStateEvent()

    class NotConnected : SessionStateEvent()

    class Connecting : SessionStateEvent()

    class Connected : SessionStateEvent()
}
