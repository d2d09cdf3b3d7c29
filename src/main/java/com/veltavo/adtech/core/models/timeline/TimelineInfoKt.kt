package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Playback

/**
 * Sum and return the contentDuration for this VodTimelineInfo.
 */
public val VodTimelineInfo.contentDuration: Playback.Duration
    get() = chapters
        .fold(Playback.Duration(0L)) { acc, next -> acc + next.duration }
