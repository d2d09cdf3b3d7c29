/*
 * Contract for sending an overlay message, with nothing returned to the caller.
 */
package com.veltavo.player.ui.common.overlay.messaging

interface MessageDispatcher {
    fun sendMessage(message: OverlayMessage)
}
