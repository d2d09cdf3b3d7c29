/*
 * Describes an ad break for event payloads: ad count, optional title, index, type and duration.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Playback

interface EventStreamsAdBreakAttributes {
    val numAds: Int

    val breakTitle: String?

    val breakIndex: Int

    val breakType: String

    val adBreakDuration: Playback.Duration
}
