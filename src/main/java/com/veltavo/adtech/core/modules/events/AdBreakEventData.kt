/*
 * Wraps one ad break's details as a coordinator ad break event, forwarding CoordinatorEvent
 * members not overridden here to coordinatorEventData; equality and copy cover all six constructor
 * values.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak

data class AdBreakEventData(
    val coordinatorEventData: CoordinatorEventData,
    override val adBreak: AdBreak,
    override val adsTotalInBreak: Int,
    override val adBreakIndex: Int,
    override val duration: Playback.Duration,
    override val typeIndex: Int
) : CoordinatorEvent.AdBreakEvent,
    CoordinatorEvent by coordinatorEventData
