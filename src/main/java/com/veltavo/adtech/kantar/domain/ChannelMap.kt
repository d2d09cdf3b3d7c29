/*
 * Resolves Kantar stream values for a distribution id: live lookups use a prebuilt id-to-value
 * map, then the matching default, then an empty string.
 */
package com.veltavo.adtech.kantar.domain

data class ChannelMap(
        val mappings: List<ChannelMapping> = emptyList(),
        val defaultStreamValueForVod: String?,
        val defaultStreamValueForLiveLinear: String?,
        val defaultStreamValueForLiveEvent: String?,
) {

    /**
     * Mappings without a distributionId are skipped; on duplicate ids the last mapping wins here,
     * while getChannelMapping returns the first.
     */
    private val delineationIdToIdMap =
            mappings.filter { it.distributionId != null }
                    .associate { it.distributionId to it.streamValue }

    /**
     * A null id matches the first mapping whose distributionId is null, or returns null if there
     * is none.
     */
    fun getChannelMapping(distributionId: String?) =
            mappings.firstOrNull { mapping -> mapping.distributionId == distributionId }

    fun getLiveEventStreamPathOrDefault(distributionId: String?) =
            delineationIdToIdMap[distributionId] ?: defaultStreamValueForLiveEvent ?: ""

    fun getLiveLinearStreamPathOrDefault(distributionId: String?) =
            delineationIdToIdMap[distributionId] ?: defaultStreamValueForLiveLinear ?: ""

    data class ChannelMapping(
            val distributionId: String?,
            val name: String,
            val streamValue: String
    )

    companion object {
        val empty: ChannelMap
            get() = ChannelMap(emptyList(), null, null, null)
    }
}
