/*
 * Once the player reports a seek, takes the result of swapWithLatestFrom against the plugin seek
 * requests. Only DelayTriggerTimeCutoff results pass, and their triggerTimeCap is re-emitted as
 * TriggerTimeCapAfterSeeked.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.extensions.swapWithLatestFrom
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.SeekToOutputEvent
import io.reactivex.Observable

internal fun buildSetTriggerTimeCapObservable(
    pluginSeekEvents: Observable<SeekToOutputEvent>,
    playerSeekedEvents: Observable<PlaybackEvent.Seeked>
): Observable<AdSkipModuleOutputEvent.TriggerTimeCapAfterSeeked> {
    return playerSeekedEvents
        .swapWithLatestFrom(pluginSeekEvents)
        .ofType(DelayTriggerTimeCutoff::class.java)
        .map { AdSkipModuleOutputEvent.TriggerTimeCapAfterSeeked(it.triggerTimeCap) }
}
