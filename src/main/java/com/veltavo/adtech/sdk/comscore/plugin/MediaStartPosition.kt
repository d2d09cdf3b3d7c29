/*
 * Pairs an active range change event with a playback state event; only this module can construct
 * it.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent

class MediaStartPosition internal constructor(
    val activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent,
    val playback: PlaybackStateEvent,
)
