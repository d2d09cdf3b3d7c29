package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataItem

/**
 * The item's type is carried over unchanged as schemeId.
 */
fun TimedMetadataItem.toCoreDomain(): TimedMetadata {
    return TimedMetadata(
        schemeId = type,
        messageData = messageData,
    )
}
