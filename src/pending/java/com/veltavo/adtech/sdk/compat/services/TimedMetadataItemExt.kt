package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataItem

/**
 * The item's type is carried over unchanged as messageType.
 */
fun TimedMetadataItem.toCoreDomain(): TimedMetadata {
    return TimedMetadata(
        messageType = type,
        messageData = messageData,
    )
}
