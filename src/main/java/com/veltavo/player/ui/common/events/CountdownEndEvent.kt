package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * This is not intended to be a generic countdown event but rather used to signal the end of
 * each countdown type separately.
 */
class CountdownEndEvent(
    val countdownType: CountdownType,
    senderOverlayId: String
) : PlayerOverlayEvent(senderOverlayId, DefaultTimestampProvider.getNowMs()) {

    /**
     * One constant per countdown; add a new type rather than reusing FREEVIEW for another
     * countdown.
     */
    enum class CountdownType {
        FREEVIEW
    }
}
