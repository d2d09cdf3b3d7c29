package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * This is a basic event that can be used in most of the common cases.
 */
open class BaseOverlayInteractionEvent(
    senderOverlayId: String,
    timestampNs: Long = DefaultTimestampProvider.getNowMs(),
    val action: OverlayInteractionAction,
    val value: String
) : PlayerOverlayEvent(senderOverlayId, timestampNs)
