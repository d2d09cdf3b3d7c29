package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

@Serializable
data class ChannelMap(
    val mappings: List<ChannelMapping>,
    val defaultSubbrand: String?,
    val defaultStationId: String? = null,
    val defaultSubbrandForLive: String? = null,
    val defaultSubbrandForVod: String? = null
) {
    @Serializable
    data class ChannelMapping(
        val channelId: String,
        val subbrand: String?,
        val stationId: String?,
        val clientPassParam: String? = null,
        val assetId: String? = null
    )

    /**
     * Entries with a null subbrand are left out, so their lookup falls through to the defaults. On
     * duplicate channelIds toMap keeps the last entry, while getChannelMapping finds the first.
     */
    private val delineationIdToSubbrandMap: Map<String, String> = mappings.mapNotNull {
        it.subbrand?.let { sb ->
            it.channelId to sb
        }
    }.toMap()

    private val delineationIdToStationIdMap: Map<String, String> = mappings.mapNotNull {
        it.stationId?.let { si ->
            it.channelId to si
        }
    }.toMap()

    private val delineationIdToClientPassParamMap: Map<String, String> = mappings.mapNotNull {
        it.clientPassParam?.let { cpp ->
            it.channelId to cpp
        }
    }.toMap()

    fun getChannelMapping(delineationId: String?): ChannelMapping? {
        val channelMapping = mappings.find { it.channelId == delineationId }

        return channelMapping
    }

    // Lookup by `delineationId`. If `delineationId` is invalid we return the default Subbrand
    // If default is null we fall back to an empty Subbrand
    fun getSubbrandOrDefault(delineationId: String?, isLive: Boolean? = null): String {
        // A null delineationId never matches a key. A null isLive uses defaultSubbrand; live and
        // VOD use only their own defaults and never fall back to defaultSubbrand.
        return delineationIdToSubbrandMap[delineationId] ?: when (isLive) {
            null -> defaultSubbrand
            true -> defaultSubbrandForLive
            false -> defaultSubbrandForVod
        } ?: ""
    }

    // Lookup by `delineationId`. If `delineationId` is invalid we return the default stationId
    fun getStationIdOrDefault(delineationId: String?): String {
        return delineationIdToStationIdMap[delineationId] ?: defaultStationId ?: ""
    }

    // Lookup by `delineationId`. If `delineationId` is invalid we return blank client pass param
    fun getClientPassParamOrDefault(delineationId: String?): String {
        return delineationIdToClientPassParamMap[delineationId] ?: ""
    }

    companion object {
        /**
         * A getter, so each access builds a new instance.
         */
        val empty: ChannelMap
            get() = ChannelMap(
                mappings = listOf(),
                defaultSubbrand = null,
                defaultStationId = null
            )
    }
}
