package com.veltavo.player.cast.state

/**
 * State of the cast connection as the cast SDK reports it.
 */
sealed class CastState {
    object Unknown : CastState()
    object NoDevices : CastState()
    object NotConnected : CastState()
    object Connecting : CastState()
    object Connected : CastState()
}
