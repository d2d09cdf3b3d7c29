/*
 * Bundles the identifiers, market, attribute builder and shared playback state for one
 * Kantar-tracked stream. It also holds deferred values that complete later with the range state
 * and the stream-ended signal.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.playerservices.StreamEnded
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * playheadState is the only mutable flow held here, so holders can push playhead updates. The
 * deferred fields must be awaited before the range state or the end signal can be read.
 */
internal data class KantarStream(
    val playbackId: String,
    val contentId: String,
    val streamMode: StreamMode,
    val site: String,
    val appName: String,
    val market: KantarMarket,
    val attributeBuilder: KantarAttributeBuilder,
    val playerViewSizeState: StateFlow<Dims>,
    val playheadState: MutableStateFlow<KantarPlayheadState>,
    val kantarRangeStateDeferred: Deferred<StateFlow<KantarRange>>,
    val streamEndedDeferred: Deferred<StreamEnded>,
) {
    /**
     * Computed once from market and true only for the United Kingdom market.
     */
    val isDomainUK = market == KantarMarket.UNITED_KINGDOM
    /**
     * True only when streamMode is Vod; every other mode counts as not VOD.
     */
    val isVODStream = streamMode == StreamMode.Vod
}
