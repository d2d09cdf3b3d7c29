/*
 * Overlay event that carries updated content metadata from a sending overlay; the timestamp
 * defaults to the provider's current time.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.utils.DefaultTimestampProvider

class ContentMetadataUpdateOverlayEvent(
    senderOverlayId: String,
    val contentMetadata: ContentMetadata,
    timestampNs: Long = DefaultTimestampProvider.getNowMs()
) : PlayerOverlayEvent(senderOverlayId, timestampNs)
