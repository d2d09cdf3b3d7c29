/*
 * Callback that receives a cast message and its device, which may be null.
 */
package com.veltavo.player.cast.channel

import com.google.android.gms.cast.CastDevice

interface CastMessageListener {
    fun onMessage(device: CastDevice?, message: CastMessage)
}
