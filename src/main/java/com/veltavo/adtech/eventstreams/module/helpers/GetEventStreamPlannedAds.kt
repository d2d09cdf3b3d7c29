package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.models.PlaybackResponse

/**
 * The number of linear ads the playback response plans across all its ad breaks.
 */
internal fun PlaybackResponse.getEventStreamPlannedAds(): Int = adBreaks.sumOf { it.linearAds.size }
