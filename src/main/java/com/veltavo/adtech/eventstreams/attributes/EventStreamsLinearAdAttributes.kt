/*
 * Combines ad and ad break attributes, adding the ad's index and duration.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Playback

interface EventStreamsLinearAdAttributes : EventStreamsAdAttributes,
    EventStreamsAdBreakAttributes {

    val adIndex: Int

    val adDuration: Playback.Duration
}
