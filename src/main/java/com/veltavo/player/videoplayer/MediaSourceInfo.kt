package com.veltavo.player.videoplayer

import com.veltavo.player.datasource.HTTPDataSourceType
import androidx.media3.exoplayer.source.MediaSource

/**
 * Represents a source of media content.
 * @param mediaSource The media source to play.
 * @param mediaSourceDataSourceType The type of HTTP data source used to fetch the media.
 */
internal data class MediaSourceInfo(
    val mediaSource: MediaSource,
    val mediaSourceDataSourceType: HTTPDataSourceType,
)
