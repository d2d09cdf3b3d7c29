package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.extensions.swapWithLatestFrom
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.SeekToOutputEvent
import io.reactivex.Observable as l_2

internal fun buildSetTriggerTimeCapObservable(
    pluginSeekEvents: l_2<SeekToOutputEvent>,
    playerSeekedEvents: l_2<PlaybackEvent.Seeked>
): l_2<AdSkipModuleOutputEvent.TriggerTimeCapAfterSeeked> {
    return playerSeekedEvents
        .swapWithLatestFrom(pluginSeekEvents)
        .ofType(DelayTriggerTimeCutoff::class.java)
        .map { AdSkipModuleOutputEvent.TriggerTimeCapAfterSeeked(it.triggerTimeCap) }
}
