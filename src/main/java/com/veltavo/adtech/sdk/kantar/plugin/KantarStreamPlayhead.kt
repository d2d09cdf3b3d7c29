package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Update [KantarPlayheadState] on playheadData changes.
 * Waits for the [KantarRange] state before updating.
 * If the market is UK, the position is not updated while an ad is playing.
 */
internal suspend fun updatePlayhead(
    playheadData: PlayheadData,
    kantarRangeStateDeferred: Deferred<StateFlow<KantarRange>>,
    isUnitedKingdom: Boolean,
    kantarPlugin: KantarPlugin,
    streamMode: StreamMode,
    kantarPlayheadStateFlow: MutableStateFlow<KantarPlayheadState>
) {
    // Suspends until the range state exists. Only its current value is read, so a range change
    // takes effect on the next playhead update.
    when (val kantarRange = kantarRangeStateDeferred.await().value) {
        is KantarRange.Ad -> {
            // In the UK market the position is left at its last value for the whole ad.
            if (!isUnitedKingdom) {
                // Ad position is measured from the ad's own start time.
                val position = kantarPlugin.getAdPosition(playheadData, kantarRange.adStartTime.milliseconds)
                kantarPlayheadStateFlow.value = kantarPlayheadStateFlow.value.copy(
                    position = position
                )
            }
        }
        else -> {
            // Every range that is not an ad, including content, uses the content position.
            val position = kantarPlugin.getContentPosition(streamMode, playheadData)
            kantarPlayheadStateFlow.value = kantarPlayheadStateFlow.value.copy(
                position = position
            )
        }
    }
}
