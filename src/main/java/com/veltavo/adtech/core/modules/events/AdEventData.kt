/*
 * Bundles one linear ad's position in its break and its duration with shared coordinator event
 * data, forming a single ad event.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Every CoordinatorEvent member not declared here is delegated to coordinatorEventData, and
 * data-class equality compares all six constructor properties.
 */
data class AdEventData(
    val coordinatorEventData: CoordinatorEventData,
    override val ad: LinearAd,
    override val adBreak: AdBreak,
    override val adIndexInBreak: Int,
    override val adBreakIndex: Int,
    override val duration: Playback.Duration,
) : CoordinatorEvent.AdEvent,
    CoordinatorEvent by coordinatorEventData {

}
