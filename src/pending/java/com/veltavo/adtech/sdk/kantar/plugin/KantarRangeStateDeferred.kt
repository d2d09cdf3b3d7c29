package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import vz.h

/**
 * Extension of CoroutineScope
 * produces a StateFlow<KantarRange> from the range changes of the player, shared in this scope
 *
 * @param plugin full instance of [KantarPlugin]
 * @param streamModeDeferred deferred [StreamMode]
 * @param playheadState [StateFlow] that can be used to read progress of current player associated
 * with this given instance of [KantarPlugin]
 * @return [StateFlow] of [KantarRange]
 */
internal suspend fun CoroutineScope.kantarRangeStateDeferred(
    plugin: KantarPlugin,
    streamModeDeferred: Deferred<StreamMode>,
    playheadState: StateFlow<PlayheadData>
): StateFlow<KantarRange> {
    // stateIn without an initial value suspends until the first range is emitted, and each event
    // first waits for the stream mode to resolve.
    return h.a(plugin.playerEvents.rangeChangeObservable)
        .transform { event ->
            val range = when (streamModeDeferred.await()) {
                StreamMode.VOD ->
                    KantarRange.ClosedRange(event.startMs)

                // Live ranges open at the playhead's target offset read when the event arrives,
                // not at the event's start.
                StreamMode.LIVE ->
                    KantarRange.OpenRange(playheadState.value.targetOffset)

                StreamMode.DVR ->
                    KantarRange.OpenRange(event.startMs)

                else -> null
            }
            // Stream modes with no range emit nothing, so the state keeps its previous range
            // instead of becoming null.
            emit(range ?: return@transform)
        }.stateIn(this)
}
