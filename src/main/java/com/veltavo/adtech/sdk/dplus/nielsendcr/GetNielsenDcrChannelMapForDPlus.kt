/*
 * Builds the Danish Nielsen DCR channel map for Dplus by merging two slug-keyed tables, and hands
 * it out only for a region that resolves to Denmark.
 */
package com.veltavo.adtech.sdk.dplus.nielsendcr

import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig.Features.NielsenDcr.ChannelMap

/**
 * The Eurosport slug variants share a code, so several slugs can map to one value; slugs found
 * only here, such as food-network, get no station ID.
 */
private val channelToSubbrandMapDK = mapOf(
    "kanal-5" to "c01",
    "kanal-4" to "c02",
    "6eren" to "c03",
    "investigation-discovery" to "c04",
    "discovery" to "c05",
    "tlc" to "c06",
    "canal-9" to "c07",
    "eurosport-1" to "c08",
    "eurosport-1-denmark-sport" to "c08",
    "eurosport-2" to "c09",
    "eurosport-2-denmark-sport" to "c09",
    "animal-planet" to "c10",
    "discovery-science" to "c11",
    "food-network" to "c17",
    "travel-channel" to "c18",
    "discoveryplus" to "c19",
    "dplus-sport-sport" to "c20",
)

private val channelToStationIdMapDK = mapOf(
    "kanal-5" to "GNAA173K6Y6N84T",
    "kanal-4" to "GN1MCR7M3PQG0WN",
    "6eren" to "GNFB0MY5ESBEV42",
    "investigation-discovery" to "GNASNSNV1N0WP7Y",
    "discovery" to "GN4RTR5E3CS7M1F",
    "tlc" to "GN50PNF74AERF7E",
    "canal-9" to "GN2BGRAV3WJ4QZV",
    "eurosport-1" to "GN2WKN1GKE4163B",
    "eurosport-1-denmark-sport" to "GN2WKN1GKE4163B",
    "eurosport-2" to "GNCPQRHAPJJPQN9",
    "eurosport-2-denmark-sport" to "GNCPQRHAPJJPQN9",
)

// Every channel known to either map; a channel missing from one map gets null for that value.
val dplusNielsenDcrChannelMapDk: ChannelMap = ChannelMap(
    (channelToStationIdMapDK.keys + channelToSubbrandMapDK.keys).map {
        // The keys are sets, so their union drops duplicate slugs; mappings follow station-ID
        // table order, then the sub-brand-only slugs such as animal-planet.
        ChannelMap.ChannelMapping(
            it,
            channelToSubbrandMapDK[it],
            channelToStationIdMapDK[it],
        )
    },
    "c21",
    "c20",
    "c21",
)

/**
 * A null or non-Denmark result from fromStringOrNull falls to the else branch, so callers get null
 * and must handle a missing map.
 */
fun getNielsenDcrChannelMapForDPlus(region: String): ChannelMap? {
    return when (NielsenRegion.fromStringOrNull(region)) {
        NielsenRegion.DENMARK -> dplusNielsenDcrChannelMapDk
        else -> null
    }
}
