package com.veltavo.player.cast.state

import com.google.android.gms.cast.framework.CastState as SdkCastState

/**
 * Maps the cast SDK's integer cast state to [CastState]; any other value is Unknown.
 */
internal object CastStateParser {
    fun getCastState(state: Int): CastState = when (state) {
        SdkCastState.NO_DEVICES_AVAILABLE -> CastState.NoDevices
        SdkCastState.NOT_CONNECTED -> CastState.NotConnected
        SdkCastState.CONNECTING -> CastState.Connecting
        SdkCastState.CONNECTED -> CastState.Connected
        else -> CastState.Unknown
    }
}
