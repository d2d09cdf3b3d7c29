package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * Triggered when video is about to end.
 *
 * @property senderOverlayId Which overlay sent this event?
 * @property nextContentMetadata Content details to be played next. Null means
 *    there is no follow-up to this content and video is about to end for real.
 * @property autoPlayNextContent Determines if the next content should automatically start or
 *    should be delegated to be handled by the UI.
 */
class VideoAboutToEndEvent(
    senderOverlayId: String,
    val nextContentMetadata: ContentMetadata?,
    val autoPlayNextContent: Boolean
) : PlayerOverlayEvent(senderOverlayId = senderOverlayId, timestampNs = DefaultTimestampProvider.getNowNano())
