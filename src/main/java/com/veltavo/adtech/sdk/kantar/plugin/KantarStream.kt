package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.playerservices.StreamEnded
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.Deferred as m0_2
import kotlinx.coroutines.flow.StateFlow as h1_2
import kotlinx.coroutines.flow.MutableStateFlow as s0_2

/**
 * isDomainUK and isVODStream are derived once at construction. They are not constructor
 * parameters, so equals, hashCode and toString ignore them, but copy recomputes them.
 */
internal data class KantarStream(
    val playbackId: String,
    val contentId: String,
    val streamMode: StreamMode,
    val site: String,
    val appName: String,
    val market: KantarMarket,
    val attributeBuilder: KantarAttributeBuilder,
    val playerViewSizeState: h1_2<Dims>,
    val playheadState: s0_2<KantarPlayheadState>,
    val kantarRangeStateDeferred: m0_2<h1_2<KantarRange>>,
    val streamEndedDeferred: m0_2<StreamEnded>,
) {
    val isDomainUK = market == KantarMarket.UNITED_KINGDOM
    val isVODStream = streamMode == StreamMode.Vod
}
