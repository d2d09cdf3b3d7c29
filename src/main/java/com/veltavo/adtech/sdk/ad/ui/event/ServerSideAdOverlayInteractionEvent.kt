/*
 * An overlay interaction event that passes every argument straight to BaseOverlayInteractionEvent
 * and only adds defaults.
 */
package com.veltavo.adtech.sdk.ad.ui.event

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent
import com.veltavo.player.ui.common.events.OverlayInteractionAction
import com.veltavo.player.utils.DefaultTimestampProvider

class ServerSideAdOverlayInteractionEvent(
        senderOverlayId: String,
        timeStamp: Long = DefaultTimestampProvider.getNowMs(),
        action: OverlayInteractionAction,
        value: String = ""
): BaseOverlayInteractionEvent(senderOverlayId, timeStamp, action, value)
