/*
 * Reads per-channel values from a ChannelMapping that may be null. The result is an empty string
 * when the mapping or its field is null, and the subbrand lookup first falls back to the
 * ChannelMap's own defaults.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig.ChannelMap
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig.ChannelMap.ChannelMapping

internal fun getClientPassParamOrDefault(matchedChannelMapping: ChannelMapping?): String =
    matchedChannelMapping?.clientPassParam ?: ""

internal fun getStationIdOrDefault(matchedChannelMapping: ChannelMapping?): String =
    matchedChannelMapping?.stationId ?: ""

internal fun ChannelMap.getSubbrandOrDefault(
    matchedChannelMapping: ChannelMapping?,
    isLive: Boolean? = null,
): String {
    // The mapping's own subbrand wins; otherwise isLive picks the default. For example, with no
    // mapping and isLive = false, the result is defaultSubbrandForVod, or "" when that is null.
    return matchedChannelMapping?.subbrand ?: when (isLive) {
        true -> defaultSubbrandForLive ?: ""
        false -> defaultSubbrandForVod ?: ""
        null -> defaultSubbrand ?: ""
    }
}
