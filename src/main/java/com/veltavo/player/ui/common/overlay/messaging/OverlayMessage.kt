/*
 * Message that carries a topic, a sender id and a payload of any type, and is stamped when it is
 * created.
 */
package com.veltavo.player.ui.common.overlay.messaging

import com.veltavo.player.utils.DefaultTimestampProvider

data class OverlayMessage(
    val topic: String,
    val senderId: String,
    val message: Any,
) {
    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * toString and copy, and a copy() gets a fresh value from getNowNano.
     */
    val timestamp = DefaultTimestampProvider.getNowNano()
}
