/*
 * Maps a media item to cast content data from its primary stream and its metadata. With no primary
 * stream the content URL is empty and the type is Buffered, because only an explicit true live
 * flag selects Live. Each image becomes one cast image with the same source, width and height, and
 * the start time is null when the item has none.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.cast.data.CastContentData

val playerMediaItemMapper: MediaItem.() -> CastContentData = {
    val primaryStreamInfo = getStreamInfo(StreamInfo.Type.PRIMARY)
    CastContentData(
        id = metadata.id,
        contentUrl = primaryStreamInfo?.url ?: "",
        streamType = if (primaryStreamInfo?.streamMode?.isLiveContent == true)
            CastContentData.StreamType.Live else CastContentData.StreamType.Buffered,
        contentId = metadata.collectionId,
        metadata = CastContentData.Metadata(
            title = metadata.title,
            subtitle = metadata.subtitle,
            images = metadata.images.map { CastContentData.Metadata.Image(it.src, it.width, it.height) },
            startTimeMs = startPosition.startPositionInMsOrNull
        )
    )
}
