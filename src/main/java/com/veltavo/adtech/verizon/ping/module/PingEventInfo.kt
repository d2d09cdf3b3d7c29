/*
 * Combines stream metadata with the continue-watching flag, ping URL template and timeline, and
 * delegates StreamMetadata members to context.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.timeline.TimelineInfo

internal data class PingEventInfo(
    val context: StreamMetadata,
    val isContinueWatching: Boolean,
    val urlTemplate: Http.UrlTemplate,
    val latestTimeline: TimelineInfo
) : StreamMetadata by context
