package com.ralranex.player.overlay.beam.error.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * Event sent when error overlay is shown.
 *
 * @param senderOverlayId ID of overlay that sent event
 * @param errorTitle title of error
 * @param errorMessage message of error
 * @param errorCode code of error
 */
class ErrorOverlayShownEvent(
    senderOverlayId: String,
    val errorTitle: String?,
    val errorMessage: String?,
    val errorCode: Int,
) : PlayerOverlayEvent(senderOverlayId, DefaultTimestampProvider.getNowMs())
