package com.veltavo.player.common.models

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime

/**
 * Playhead positions in the stream and in the content.
 *
 * @param streamPlayheadMs the playhead position in the stream
 * @param contentPlayheadMs the playhead position in the content
 * @param pdtData the program date/time value reported with the playhead
 */
data class PlayheadData(
    val streamPlayheadMs: StreamTime,
    val contentPlayheadMs: ContentTime,
    val pdtData: Long
)
