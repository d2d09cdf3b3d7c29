package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.rx3.asFlow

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
    return plugin.playerEvents.rangeChangeObservable.asFlow()
        .transform { event ->
            KantarRangeCollector(this, streamModeDeferred, plugin, playheadState).emit(event)
        }.stateIn(this)
}
