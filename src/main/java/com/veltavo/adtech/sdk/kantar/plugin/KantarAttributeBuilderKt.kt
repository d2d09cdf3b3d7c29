/*
 * Provides helpers the market builders share: turning missing text into a fallback,
 * transliterating Danish letters, and choosing a channel map's stream value by stream mode.
 */
@file:JvmName("KantarAttributeBuilderKt")

package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.player.common.models.StreamMode

/**
 * Null and empty strings both yield the fallback; blank strings such as a single space are kept.
 */
internal fun String?.orFallback(fallback: String) = this?.takeIf { it.isNotEmpty() } ?: fallback

internal val DANISH_CHAR_REPLACEMENTS = mapOf(
    'Æ' to "AE",
    'æ' to "ae",
    'Ø' to "OE",
    'ø' to "oe",
    'Å' to "AA",
    'å' to "aa"
)

// Picks the mapped stream value, falling back to the defaults configured for the stream mode
internal fun KantarPluginConfig.ChannelMap.getStreamValue(
    matchedChannelMapping: KantarPluginConfig.ChannelMap.ChannelMapping?,
    streamMode: StreamMode
) =
    when (streamMode) {
        // A matched mapping wins, and a null default becomes an empty string rather than null.
        StreamMode.Channel -> matchedChannelMapping?.streamValue
            ?: this.defaultStreamValueForLiveLinear.orEmpty()
        StreamMode.StartOverLive, StreamMode.StartOverOnNow -> matchedChannelMapping?.streamValue
            ?: this.defaultStreamValueForLiveEvent.orEmpty()
        // Vod ignores any matched mapping and always uses the VOD default.
        StreamMode.Vod -> this.defaultStreamValueForVod.orEmpty()
    }
