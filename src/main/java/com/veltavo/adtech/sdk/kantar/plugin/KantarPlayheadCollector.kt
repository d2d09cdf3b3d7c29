/*
 * Feeds each playhead value from the player into updatePlayhead, which writes the position into
 * the Kantar playhead state flow; the market flag is computed once, before collection starts.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Update KantarPlayheadState on playhead data emitted
 */
internal suspend fun collectPlayhead(
    market: KantarMarket,
    playheadStateFlow: StateFlow<PlayheadData>,
    kantarRangeStateDeferred: Deferred<StateFlow<KantarRange>>,
    kantarPlugin: KantarPlugin,
    streamMode: StreamMode,
    kantarPlayheadStateFlow: MutableStateFlow<KantarPlayheadState>
) {
    val isUnitedKingdom = market == KantarMarket.UNITED_KINGDOM
    // collectLatest cancels an update still suspended on the range deferred when a newer playhead
    // arrives, so only the latest value is applied.
    playheadStateFlow
        .collectLatest { playheadState ->
            updatePlayhead(
                playheadState,
                kantarRangeStateDeferred,
                isUnitedKingdom,
                kantarPlugin,
                streamMode,
                kantarPlayheadStateFlow
            )
        }
}
