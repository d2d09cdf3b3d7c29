/*
 * Wraps a single active range change event; only this module can construct it.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.player.common.events.RangeChangeEvent

class MediaFirstFrame internal constructor(
    val activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent,
)
